package emo.app.model;

import emo.doc.AngleUnit;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

/**
 * One slot of a paragraph of a document (slot 0 is the paragraph's node, the others its runs):
 * where it starts and how long it is.
 */
public class FormulaSegment {

    private final FormulaNode node;

    private FormulaSegment(FormulaNode node) {
        this.node = node;
    }

    public static FormulaSegment of(AngleUnit document, int paragraph, int slot) {
        // The paragraph must have that slot and it must hold a FormulaNode, else the index or the
        // cast throws.
        return new FormulaSegment((FormulaNode) document.getParagraph(paragraph)[slot]);
    }

    public long offset(DocumentEditor editor) {
        return node.getStart(editor);
    }

    public long length(DocumentEditor editor) {
        return node.getLength(editor);
    }
}

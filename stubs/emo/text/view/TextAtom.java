// Stand-in for the text layout engine: the text run view (atom) is not here. An atom knows the
// document range it was laid out over.
package emo.text.view;

import emo.text.layout.LayoutNode;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

public class TextAtom extends LayoutNode {

    private long start;
    private long end;

    public TextAtom(FormulaNode node) {
        super(node);
    }

    public void setRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStartOffset(DocumentEditor editor) {
        return start;
    }

    public long getEndOffset(DocumentEditor editor) {
        return end;
    }
}

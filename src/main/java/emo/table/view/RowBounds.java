package emo.table.view;

import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

/**
 * The bounds of the row (a line of the text, with its line end) that holds a position of a table
 * view's text.
 */
public class RowBounds {

    public static long getRowStart(DocumentEditor editor, long position) {
        // Each bound looks the row up again. A start and an end fetched in two calls agree only if
        // the text is unchanged between them.
        FormulaNode node = editor.getNode(editor.getRowIndex(position));
        return node.getStart(editor);
    }

    public static long getRowEnd(DocumentEditor editor, long position) {
        FormulaNode node = editor.getNode(editor.getRowIndex(position));
        return node.getEnd(editor);
    }
}

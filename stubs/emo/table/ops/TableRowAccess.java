// Stand-in: one section (row) of a table view in the word processor engine, which is not part of
// this program: its text node comes from the view's text; the engine's body, header and footer
// cells, notes and comments are not here, so there are none.
package emo.table.ops;

import emo.api.table.CellContent;
import emo.api.table.RowAccess;
import emo.text.control.DocumentContext;
import emo.text.model.FormulaNode;

public class TableRowAccess implements RowAccess {

    private DocumentContext view;
    private int index;

    public TableRowAccess(DocumentContext view, int index) {
        this.view = view;
        this.index = index;
    }

    /** The text node of the section. */
    public FormulaNode getNode() {
        return view.getDocument().getNode(index);
    }

    public CellContent getBody() {
        return null;
    }

    public CellContent getHeaderCell(int index) {
        return null;
    }

    public CellContent getFooterCell(int index) {
        return null;
    }

    public CellContent getNote(int index) {
        return null;
    }

    public CellContent getComment(int index) {
        return null;
    }

    public int getNoteCount() {
        return 0;
    }

    public int getCommentCount() {
        return 0;
    }
}

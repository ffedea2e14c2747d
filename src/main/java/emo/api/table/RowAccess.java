package emo.api.table;

/**
 * One row (section) of the table view: its body, its header and footer cells, its notes and its
 * comments.
 */
public interface RowAccess {

    CellContent getBody();

    CellContent getHeaderCell(int index);

    CellContent getFooterCell(int index);

    CellContent getNote(int index);

    CellContent getComment(int index);

    /**
     * The counts give how many notes and comments this row holds.
     */
    int getNoteCount();

    int getCommentCount();
}

package emo.document.table;

/**
 * A block of cells in a table, from its first row and column to its last.
 */
public class CellRange {

    /**
     * Bounds are inclusive: a single cell has start equal to end. TableModel changes endRow in
     * place.
     */
    public int startRow;
    public int startCol;
    public int endRow;
    public int endCol;

    public CellRange(int startRow, int startCol, int endRow, int endCol) {
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getStartCol() {
        return startCol;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getEndCol() {
        return endCol;
    }
}

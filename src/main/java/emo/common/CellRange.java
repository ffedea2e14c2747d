package emo.common;

import emo.doors.BasicRange;

/**
 * A block of sheet cells from its first row and column to its last (both included), with the
 * absolute flags of each corner as a reference writes them.
 */
public class CellRange implements BasicRange {

    /**
     * Each corner's absolute flags start false from the constructor, so a new range is written
     * fully relative.
     */
    public int startRow;
    public int startCol;
    public int endRow;
    public int endCol;
    public boolean absStartRow;
    public boolean absStartCol;
    public boolean absEndRow;
    public boolean absEndCol;

    public CellRange(int startRow, int startCol, int endRow, int endCol) {
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getStartColumn() {
        return startCol;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getEndColumn() {
        return endCol;
    }

    /**
     * Both ends count: rows 2 to 4 give 3. A start past the end gives 0 or less.
     */
    public int getRowCount() {
        return endRow - startRow + 1;
    }

    public int getColumnCount() {
        return endCol - startCol + 1;
    }

    /**
     * Whether the cell at the column and row lies in the block.
     */
    public boolean contains(int col, int row) {
        return row >= startRow && row <= endRow && col >= startCol && col <= endCol;
    }

    /**
     * Only the corners are compared; the absolute flags play no part.
     */
    public boolean isRange(int startRow, int startCol, int endRow, int endCol) {
        return this.startRow == startRow && this.startCol == startCol && this.endRow == endRow
                && this.endCol == endCol;
    }

    /**
     * A null range is never the same.
     */
    public boolean sameRange(CellRange other) {
        return other != null && isRange(other.startRow, other.startCol, other.endRow, other.endCol);
    }
}

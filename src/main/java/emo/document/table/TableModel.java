package emo.document.table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The rows and columns of a table: its range, the range of each row, the selection, and the
 * format of each cell. Rows are inserted and deleted whole, and the formats move with them.
 */
public class TableModel {

    private final int columns;
    private final CellRange range;
    private final HashMap<Long, CellFormat> formats = new HashMap<Long, CellFormat>();
    private CellRange selection;

    public TableModel(int rows, int columns) {
        this.columns = columns;
        // Inclusive bounds: 3 rows span rows 0 to 2.
        this.range = new CellRange(0, 0, rows - 1, columns - 1);
    }

    public CellRange getRange() {
        return range;
    }

    /**
     * The range of a row, or null outside the table.
     */
    public CellRange getRowRange(int row) {
        if (row < range.startRow || row > range.endRow) {
            return null;
        }
        // A fresh range on each call; changing it does not move the row.
        return new CellRange(row, 0, row, columns - 1);
    }

    /**
     * Whether the row stands alone; no cells are merged here, so every row does.
     */
    public boolean isSingleRow(int row) {
        return getRowRange(row) != null;
    }

    /**
     * Inserts one row before startRow or after endRow and returns its range.
     */
    public CellRange insertRow(boolean before, int startRow, int startCol, int endRow, int endCol) {
        // Only startRow or endRow matter here; rows are inserted whole, so the columns are
        // ignored.
        int row = before ? startRow : endRow + 1;
        // Shift first to free the new row's index: formats from that row on move down by one.
        moveRows(row, 1);
        range.endRow++;
        return getRowRange(row);
    }

    public void deleteRow(int row) {
        if (getRowRange(row) == null) {
            return;
        }
        // The row's own formats go first: the shift only overwrites keys that row + 1 holds, so a
        // cell there with no format would otherwise keep the deleted row's.
        for (int c = 0; c < columns; c++) {
            formats.remove(key(row, c));
        }
        moveRows(row + 1, -1);
        range.endRow--;
    }

    /**
     * Moves the formats of the rows from row on by the shift, and the settings that they keep
     * per row with them.
     */
    private void moveRows(int row, int shift) {
        // Each format's settings are keyed by row too and shift with the rows.
        for (CellFormat format : formats.values()) {
            moveRows(format.rowSettings, row, shift);
        }
        moveRows(formats, row, shift);
    }

    /**
     * Moves the entries of the rows from row on by the shift; a key holds its row in its high 32
     * bits.
     */
    private static <T> void moveRows(HashMap<Long, T> map, int row, int shift) {
        HashMap<Long, T> moved = new HashMap<Long, T>();
        // Shifted entries are gathered apart and put back at the end; writing them during the loop
        // would upset the iterator and could move an entry twice.
        for (Iterator<Map.Entry<Long, T>> it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Long, T> e = it.next();
            int r = (int) (e.getKey() >> 32);
            if (r >= row) {
                // The int cast keeps the low 32 bits, the column or setting; example: key(5, 2)
                // with shift -1 becomes key(4, 2).
                moved.put(key(r + shift, (int) (long) e.getKey()), e.getValue());
                it.remove();
            }
        }
        map.putAll(moved);
    }

    public void select(int startRow, int startCol, int endRow, int endCol) {
        selection = new CellRange(startRow, startCol, endRow, endCol);
    }

    /**
     * Gives the rows in the range one height, the average of their heights. A row's height is
     * kept in the format of its cells.
     */
    public void averageRows(boolean average, int startRow, int startCol, int endRow, int endCol) {
        float sum = 0;
        for (int r = startRow; r <= endRow; r++) {
            // Each row's height is read from the first cell of the range in that row; rows with no
            // height count as 0.
            sum += getCellFormat(r, startCol, r, endCol).getRowHeight(r);
        }
        // A fresh format holding only heights, so setCellFormat leaves every other setting of the
        // cells.
        CellFormat format = new CellFormat(null);
        for (int r = startRow; r <= endRow; r++) {
            // Example: heights 12, 18 and none give 30 / 3 = 10 for all three rows.
            format.setRowHeight(sum / (endRow - startRow + 1), r);
        }
        setCellFormat(startRow, startCol, endRow, endCol, format);
    }

    /**
     * The format of the block: it reads that of its first cell, and holds what is set on it until
     * it is set on the block.
     */
    public CellFormat getCellFormat(int startRow, int startCol, int endRow, int endCol) {
        // A new wrapper each call; what is set on it reaches the cells only through setCellFormat.
        return new CellFormat(formats.get(key(startRow, startCol)));
    }

    /**
     * Gives each cell of the block what the format holds; the rest of a cell's format stays.
     */
    public void setCellFormat(int startRow, int startCol, int endRow, int endCol, CellFormat format) {
        for (int r = startRow; r <= endRow; r++) {
            for (int c = startCol; c <= endCol; c++) {
                // A cell with no format gets an empty one first, so add always has a target.
                if (!formats.containsKey(key(r, c))) {
                    formats.put(key(r, c), new CellFormat(null));
                }
                formats.get(key(r, c)).add(format);
            }
        }
    }

    static long key(int row, int column) {
        // The mask stops a negative column from filling the high half with ones; example: key(2,
        // 3) = 0x0000000200000003.
        return ((long) row << 32) | (column & 0xffffffffL);
    }
}

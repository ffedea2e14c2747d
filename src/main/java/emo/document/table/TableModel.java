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
        int row = before ? startRow : endRow + 1;
        moveRows(row, 1);
        range.endRow++;
        return getRowRange(row);
    }

    public void deleteRow(int row) {
        if (getRowRange(row) == null) {
            return;
        }
        for (int c = 0; c < columns; c++) {
            formats.remove(key(row, c));
        }
        moveRows(row + 1, -1);
        range.endRow--;
    }

    /**
     * Moves the formats of the rows from row on by the shift.
     */
    private void moveRows(int row, int shift) {
        HashMap<Long, CellFormat> moved = new HashMap<Long, CellFormat>();
        for (Iterator<Map.Entry<Long, CellFormat>> it = formats.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Long, CellFormat> e = it.next();
            int r = (int) (e.getKey() >> 32);
            if (r >= row) {
                moved.put(key(r + shift, (int) (long) e.getKey()), e.getValue());
                it.remove();
            }
        }
        formats.putAll(moved);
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
            sum += getCellFormat(r, startCol, r, endCol).getRowHeight(r);
        }
        for (int r = startRow; r <= endRow; r++) {
            for (int c = startCol; c <= endCol; c++) {
                getCellFormat(r, c, r, c).setRowHeight(sum / (endRow - startRow + 1), r);
            }
        }
    }

    /**
     * The format of the block: that of its first cell, made when first asked for.
     */
    public CellFormat getCellFormat(int startRow, int startCol, int endRow, int endCol) {
        CellFormat format = formats.get(key(startRow, startCol));
        if (format == null) {
            format = new CellFormat();
            setCellFormat(startRow, startCol, endRow, endCol, format);
        }
        return format;
    }

    public void setCellFormat(int startRow, int startCol, int endRow, int endCol, CellFormat format) {
        for (int r = startRow; r <= endRow; r++) {
            for (int c = startCol; c <= endCol; c++) {
                formats.put(key(r, c), format);
            }
        }
    }

    private static long key(int row, int column) {
        return ((long) row << 32) | (column & 0xffffffffL);
    }
}

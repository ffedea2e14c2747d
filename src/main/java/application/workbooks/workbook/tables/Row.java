/*
 * One row of a table, given as a cell range. delete and the neighbour lookups go through the
 * owning table's model, and a lookup that finds no row throws MacroRunException.
 */
package application.workbooks.workbook.tables;

import application.exceptions.MacroRunException;
import emo.document.table.CellRange;

public class Row {
    private Table table;
    private CellRange mRow;

    public Row(Table table, CellRange row) {
        this.table = table;
        this.mRow = row;
    }

    Table getTable() {
        return this.table;
    }

    CellRange getMRow() {
        return this.mRow;
    }

    /**
     * 删除该行
     */
    public void delete() {
        this.table.getMTable().deleteRow(this.mRow.getStartRow());
    }

    /**
     * 返回上一行，没有上一行时抛出 MacroRunException
     */
    public Row previousRow() {
        // The previous row is one above the range's start row, and the next row is one below its
        // end row. For a range 2 to 2, these are rows 1 and 3.
        return neighbour(this.mRow.getStartRow() - 1);
    }

    /**
     * 返回下一行，没有下一行时抛出 MacroRunException
     */
    public Row nextRow() {
        return neighbour(this.mRow.getEndRow() + 1);
    }

    private Row neighbour(int index) {
        // The model returns null when no row exists at that index, which becomes the exception. A
        // found row shares this row's table.
        CellRange row = this.table.getMTable().getRowRange(index);
        if (row == null) {
            throw new MacroRunException("参数越界: " + index);
        }
        return new Row(this.table, row);
    }
}

package application.workbooks.workbook.tables;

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
     * 返回上一行，没有上一行时返回 null
     */
    public Row previousRow() {
        CellRange row = this.table.getMTable().getRowRange(this.mRow.getStartRow() - 1);
        return row == null ? null : new Row(this.table, row);
    }

    /**
     * 返回下一行，没有下一行时返回 null
     */
    public Row nextRow() {
        CellRange row = this.table.getMTable().getRowRange(this.mRow.getEndRow() + 1);
        return row == null ? null : new Row(this.table, row);
    }
}

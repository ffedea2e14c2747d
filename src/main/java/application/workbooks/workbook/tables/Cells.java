/*
 * A block of table cells given by a range. Reading and writing the format both pass the range's
 * start and end row and column to the owning table's model.
 */
package application.workbooks.workbook.tables;

import emo.document.table.CellRange;

public class Cells {
    private Table table;
    private CellRange mcellrange;

    public Cells(Table table, CellRange cellRange) {
        this.table = table;
        this.mcellrange = cellRange;
    }

    /**
     * 返回这些单元格的格式
     */
    public CellAttribute getCellAttribute() {
        // A new wrapper is made on each call around the format the table model returns for the
        // whole range.
        return new CellAttribute(this.table.getMTable().getCellFormat(this.mcellrange.getStartRow(),
                this.mcellrange.getStartCol(), this.mcellrange.getEndRow(), this.mcellrange.getEndCol()));
    }

    /**
     * 把格式写回这些单元格
     */
    public void setCellAttribute(CellAttribute cellAttribute) {
        // The wrapped format from the argument is passed to the table model for the same four
        // bounds.
        this.table.getMTable().setCellFormat(this.mcellrange.getStartRow(), this.mcellrange.getStartCol(),
                this.mcellrange.getEndRow(), this.mcellrange.getEndCol(), cellAttribute.getMCellAttribute());
    }
}

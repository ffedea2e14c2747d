/*
 * Wraps a cell format. Its getter is package-private, so only classes in this package can reach
 * it.
 */
package application.workbooks.workbook.tables;

import emo.document.table.CellFormat;

public class CellAttribute {

    private CellFormat mFormat;

    public CellAttribute(CellFormat format) {
        this.mFormat = format;
    }

    CellFormat getMCellAttribute() {
        return mFormat;
    }
}

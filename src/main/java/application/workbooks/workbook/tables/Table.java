/*
 * Wraps the table model. Its getter is package-private and is used by Cells and Row.
 */
package application.workbooks.workbook.tables;

import emo.document.table.TableModel;

public class Table {

    private TableModel mTable;

    public Table(TableModel table) {
        this.mTable = table;
    }

    TableModel getMTable() {
        return mTable;
    }
}

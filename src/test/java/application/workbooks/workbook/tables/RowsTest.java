package application.workbooks.workbook.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import application.exceptions.MacroRunException;
import emo.document.table.TableModel;

public class RowsTest {

    @Test
    public void rowsAreAddedCountedAndGot() {
        TableModel model = new TableModel(2, 3);
        Rows rows = new Rows(new Table(model), model.getRange());
        rows.addRow(rows.getRow(1), 1);
        rows.addRow(rows.getRow(0), 0);
        assertEquals(4, rows.getCount());
        assertNotNull(rows.getRow(3));
        try {
            rows.getRow(4);
            fail();
        } catch (MacroRunException e) {
        }
        try {
            rows.addRow(rows.getRow(0), 2);
            fail();
        } catch (MacroRunException e) {
        }
        try {
            rows.setRowHeight(1585);
            fail();
        } catch (MacroRunException e) {
        }
    }

    @Test
    public void deletingAllRowsLeavesNoCollection() {
        TableModel model = new TableModel(3, 2);
        Rows rows = new Rows(new Table(model), model.getRange());
        rows.delete();
        assertNull(rows.toString());
        try {
            rows.getCount();
            fail();
        } catch (NullPointerException e) {
        }
    }
}

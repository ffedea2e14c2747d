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
    public void averagingGivesEveryRowTheMeanHeight() {
        TableModel model = new TableModel(2, 2);
        new Rows(new Table(model), model.getRowRange(0)).setRowHeight(20);
        new Rows(new Table(model), model.getRowRange(1)).setRowHeight(60);
        new Rows(new Table(model), model.getRange()).averageRowHeight();
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 2; c++) {
                assertEquals(40, model.getCellFormat(r, c, r, c).getRowHeight(r), 0.001);
            }
        }
    }

    @Test
    public void neighbourRowsStopAtTheTableEdges() {
        TableModel model = new TableModel(3, 2);
        Table table = new Table(model);
        assertEquals(0, new Rows(table, model.getRowRange(1)).previousRow().getMRow().getStartRow());
        assertEquals(2, new Rows(table, model.getRowRange(1)).nextRow().getMRow().getStartRow());
        try {
            new Rows(table, model.getRowRange(0)).previousRow();
            fail();
        } catch (MacroRunException e) {
        }
        try {
            new Rows(table, model.getRowRange(2)).nextRow();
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

/*
 * Exercises Rows over a TableModel's row ranges. It covers adding, counting and getting rows,
 * setting and averaging heights, stepping to neighbour rows, keeping shading across a height
 * change, and removing and deleting rows. Each Rows wraps a Table and a CellRange: getRange()
 * covers the whole table and getRowRange(i) covers one row. Errors are MacroRunException, except
 * getCount after delete, which throws NullPointerException.
 */
package application.workbooks.workbook.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import application.exceptions.MacroRunException;
import application.workbooks.workbook.style.border.ShadingAttribute;
import emo.document.style.ShadingData;
import emo.document.table.CellRange;
import emo.document.table.TableModel;

public class RowsTest {

    @Test
    public void rowsAreAddedCountedAndGot() {
        // Two rows and three columns; the two adds below bring the count to 4.
        TableModel model = new TableModel(2, 3);
        Rows rows = new Rows(new Table(model), model.getRange());
        rows.addRow(rows.getRow(1), 1);
        rows.addRow(rows.getRow(0), 0);
        assertEquals(4, rows.getCount());
        // The range grows with the added rows, so index 3 exists and 4 is the first index out of
        // range.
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
            // A height of 1585 is outside the accepted range.
            rows.setRowHeight(1585);
            fail();
        } catch (MacroRunException e) {
        }
    }

    @Test
    public void averagingGivesEveryRowTheMeanHeight() {
        TableModel model = new TableModel(2, 2);
        Rows rows = new Rows(new Table(model), model.getRange());
        new Rows(new Table(model), model.getRowRange(0)).setRowHeight(30);
        new Rows(new Table(model), model.getRowRange(1)).setRowHeight(60);
        // the rows keep their heights when a row is put in above them
        rows.addRow(rows.getRow(0), 0);
        rows.averageRowHeight();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 2; c++) {
                // A one-cell format read at (r, c) gives the height of row r.
                assertEquals(30, model.getCellFormat(r, c, r, c).getRowHeight(r), 0.001);
            }
        }
    }

    @Test
    public void neighbourRowsStopAtTheTableEdges() {
        TableModel model = new TableModel(3, 2);
        Table table = new Table(model);
        // Row 1 of three rows has row 0 before it and row 2 after it; row 0 has no previous row
        // and row 2 has no next row.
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
    public void aHeightOverShadedRowsKeepsTheirShading() {
        TableModel model = new TableModel(3, 2);
        Table table = new Table(model);
        ShadingData first = new ShadingData();
        ShadingData last = new ShadingData();
        new Rows(table, model.getRowRange(0)).setShadingAttribute(new ShadingAttribute(first));
        new Rows(table, model.getRowRange(2)).setShadingAttribute(new ShadingAttribute(last));
        // One height over the whole table leaves the shading of rows 0 and 2 as set and row 1
        // unshaded, with every row at 22.
        new Rows(table, model.getRange()).setRowHeight(22);
        assertSame(first, new Rows(table, model.getRowRange(0)).getShadingAttribute().getMShadingAttribute());
        assertNull(new Rows(table, model.getRowRange(1)).getShadingAttribute());
        assertSame(last, new Rows(table, model.getRowRange(2)).getShadingAttribute().getMShadingAttribute());
        for (int r = 0; r < 3; r++) {
            assertEquals(22, model.getCellFormat(r, 1, r, 1).getRowHeight(r), 0.001);
        }
    }

    @Test
    public void rowsOverPartOfTheTableShrinkAsTheyAreRemoved() {
        TableModel model = new TableModel(5, 2);
        // Rows 1 to 2 and columns 0 to 1. removeRow(0) removes the first row of this part, so one
        // row remains, and delete removes that one: 5 - 2 = 3.
        Rows part = new Rows(new Table(model), new CellRange(1, 0, 2, 1));
        part.removeRow(0);
        assertEquals(1, part.getCount());
        part.delete();
        assertEquals(3, new Rows(new Table(model), model.getRange()).getCount());
    }

    @Test
    public void deletingAllRowsLeavesNoCollection() {
        TableModel model = new TableModel(3, 2);
        Rows rows = new Rows(new Table(model), model.getRange());
        // After delete the collection is gone, so toString gives null and getCount throws.
        rows.delete();
        assertNull(rows.toString());
        try {
            rows.getCount();
            fail();
        } catch (NullPointerException e) {
        }
    }
}

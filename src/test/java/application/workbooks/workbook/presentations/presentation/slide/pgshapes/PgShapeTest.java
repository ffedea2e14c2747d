/*
 * Checks how a PgShape holds its two action settings, reached by index 0 and 1. It also checks
 * that an index outside 0..1 or a null setting is refused with MacroRunException.
 */
package application.workbooks.workbook.presentations.presentation.slide.pgshapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import application.exceptions.MacroRunException;
import application.workbooks.workbook.presentations.presentation.slide.ActionSetting;
import emo.office.shape.ShapeModel;

public class PgShapeTest {

    @Test
    public void mouseClickAndMouseOverSettingsAreKeptApart() {
        PgShape first = new PgShape(new ShapeModel());
        PgShape second = new PgShape(new ShapeModel());
        // The first set goes to index 0 and the second to index 1; each setting is built on the
        // shape's own model.
        first.setActionSetting(new ActionSetting(4, first.getMPgShape()));
        first.setActionSetting(new ActionSetting(7, first.getMPgShape()));
        assertEquals(4, first.getActionSetting(0).getMActionSetting());
        assertEquals(7, first.getActionSetting(1).getMActionSetting());
        // a setting copied to another shape goes to its own kind there
        second.setActionSetting(first.getActionSetting(1));
        // The copied setting lands at index 1, and index 0 of the second shape keeps its starting
        // value of 0.
        assertEquals(0, second.getActionSetting(0).getMActionSetting());
        assertEquals(7, second.getActionSetting(1).getMActionSetting());
        try {
            first.getActionSetting(2);
            fail();
        } catch (MacroRunException e) {
        }
        try {
            first.setActionSetting(null);
            fail();
        } catch (MacroRunException e) {
        }
    }
}

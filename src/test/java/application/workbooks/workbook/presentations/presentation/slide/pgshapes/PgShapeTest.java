package application.workbooks.workbook.presentations.presentation.slide.pgshapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import application.exceptions.MacroRunException;
import application.workbooks.workbook.presentations.presentation.slide.ActionSetting;
import emo.office.shape.ShapeModel;

public class PgShapeTest {

    @Test
    public void actionSettingIsSetAndReadBack() {
        ShapeModel model = new ShapeModel();
        PgShape shape = new PgShape(model);
        shape.setActionSetting(new ActionSetting(5, model));
        assertEquals(5, shape.getActionSetting(0).getMActionSetting());
        try {
            shape.getActionSetting(2);
            fail();
        } catch (MacroRunException e) {
        }
        try {
            shape.setActionSetting(null);
            fail();
        } catch (MacroRunException e) {
        }
    }
}

/*
 * Builds a speed field with the motion dialog's settings, gives it lists of values, and drives it
 * through its own key handler on the event thread, checking both the stepped values and the text
 * shown. Each test takes a fresh field, so no state carries from one test to the next.
 */
package emo.sketchapp.dialog;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The speed field of the motion control dialog, built as MotionControlDialog builds it: the up
 * key steps every selected object's speed at once, within the limits.
 */
public class NumericInputFieldTest {

    private static NumericInputField speedField() {
        // MotionControlDialog's defaultSpeed 1, speedStep 0.05, speedDecimals 4, minSpeed 0, maxSpeed 1000
        NumericInputField field = new NumericInputField(1.0, 0.05, 80, 4, null, null);
        field.setLimit(0, 1000, true, true, 1.0);
        return field;
    }

    /**
     * Calls keyPressed directly instead of dispatching the event, and waits in invokeAndWait so
     * the assertions run only after the step has been applied.
     */
    private static void press(final NumericInputField field, int keyCode) throws Exception {
        final KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0L, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                field.keyPressed(e);
            }
        });
    }

    @Test
    public void upKeyRaisesEverySpeedByOneStep() throws Exception {
        NumericInputField field = speedField();
        List<Double> speeds = new ArrayList<Double>(Arrays.asList(1.0, 2.0));
        field.setValues(speeds);
        press(field, KeyEvent.VK_UP);
        assertEquals(1.05, field.getValues().get(0), 1e-9);
        assertEquals(2.05, field.getValues().get(1), 1e-9);
        // different speeds show as a range
        assertEquals("1.05 ... 2.05", field.getTextField().getText());
    }

    @Test
    public void aStepStopsAtTheMaximum() throws Exception {
        NumericInputField field = speedField();
        field.setValues(new ArrayList<Double>(Arrays.asList(999.99)));
        // 999.99 + 0.05 would be 1000.04, so the step is clamped to the 1000 maximum; stepping
        // down from 1000 then gives 999.95.
        press(field, KeyEvent.VK_UP);
        assertEquals(1000.0, field.getValues().get(0), 0);
        press(field, KeyEvent.VK_DOWN);
        assertEquals(999.95, field.getValues().get(0), 1e-9);
    }

    @Test
    public void aSpeedBetweenStepsGoesUpToTheNextStep() throws Exception {
        NumericInputField field = speedField();
        field.setValues(new ArrayList<Double>(Arrays.asList(1.02)));
        // 1.02 is not on the 0.05 grid, so the up key lands on the next grid value, 1.05, rather
        // than adding a full step to reach 1.07.
        press(field, KeyEvent.VK_UP);
        assertEquals(1.05, field.getValues().get(0), 1e-6);
    }
}

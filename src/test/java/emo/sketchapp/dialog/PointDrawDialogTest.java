package emo.sketchapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.common.event.listener.FontChangeListener;

/**
 * The "draw point" dialog: switching to polar form turns the typed (x, y) into (r, angle), and
 * Draw hands the point's new values to the editor while the dialog stays open.
 */
public class PointDrawDialogTest {

    /**
     * Searches depth first for a button with exactly this text. A subtree without one throws
     * AssertionError, which is caught so the search moves on to the next sibling; only the
     * outermost call's failure reaches the test.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                try {
                    return button((Container) child, text);
                } catch (AssertionError e) {
                }
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void polarFormConvertsThePointAndDrawPassesItOn() throws Exception {
        final DisplayOptions point = new DisplayOptions();
        point.setEnabled(true);
        point.setScaleX(3);
        point.setScaleY(4);
        // Both slots start at -1, so a listener that never fires fails both checks.
        final int[] told = {-1, -1};
        final FontChangeListener editor = new FontChangeListener() {
            public Object handleDialogResult(Object data, int id, int state) {
                told[0] = id;
                told[1] = state;
                return null;
            }
        };
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PointDrawDialog dialog = new PointDrawDialog(null, point, 7, editor);
                button(dialog.getContentPane(), "\u6781\u5750\u6807(P)(r,\u03b8)").doClick();
                button(dialog.getContentPane(), "\u7ed8\u5236(T)").doClick();
                dialog.dispose();
            }
        });
        assertTrue(point.isLocked());
        assertFalse(point.isEnabled());
        // (3, 4) becomes r = sqrt(9 + 16) = 5 and an angle of atan2(4, 3), about 53.1301 degrees.
        // The exact comparison shows that the angle is stored rounded to 53.13.
        assertEquals(5.0, point.getScaleX(), 0);
        assertEquals(53.13, point.getScaleY(), 0);
        // 7 is the id given to the constructor, and it comes back unchanged.
        assertEquals(7, told[0]);
        assertEquals(0, told[1]);
    }
}

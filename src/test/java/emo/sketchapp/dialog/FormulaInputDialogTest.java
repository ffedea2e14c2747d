package emo.sketchapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.sketchapp.CharObjectRegistry;
import emo.system.ControlSystem;

/**
 * The calculator command (28774), sent in a launched sketch as its button sends it, reaches the
 * sketch's command handler through its slot and opens the new function dialog.
 */
public class FormulaInputDialogTest {

    private static boolean hasButton(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
                    || child instanceof Container && hasButton((Container) child, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void calculatorCommandOpensTheNewFunctionDialog() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SwingUtilities.invokeAndWait(() -> CharObjectRegistry.getCharObject(28774 | Integer.MIN_VALUE)
                .actionPerformed(new ActionEvent(new JLabel(), ActionEvent.ACTION_PERFORMED, "")));
        FormulaInputDialog dialog = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof FormulaInputDialog && w.isShowing()) {
                dialog = (FormulaInputDialog) w;
            }
        }
        assertNotNull(dialog);
        assertEquals("\u65b0\u5efa\u51fd\u6570", dialog.getTitle());
        assertTrue(dialog.getWidth() > 0 && dialog.getHeight() > 0);
        assertTrue(hasButton(dialog.getContentPane(), "\u53d6\u6d88"));
        SwingUtilities.invokeAndWait(dialog::dispose);
        ControlSystem.getMainFrame().dispose();
    }
}

/*
 * Tests drive the options dialog and its sample-count panel on the Swing event thread, each
 * against a fresh ColorSettings. The first test finds buttons by their text, clicks them, and
 * records each listener callback as one number plus the data it passed. An empty task queued after
 * the clicks lets callbacks that were posted later finish before the asserts. The second test
 * checks that saving keeps a fractional scale factor exactly.
 */
package emo.sketchapp.K01V.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.common.event.listener.FontChangeListener;

/**
 * The sketch's options dialog (EditCommandHandler opens it as item 276): OK writes the tabs into
 * the settings, tells the handler (code 0) and then tells it the dialog closed (code 2).
 */
public class ParamOptionsDialogTest {

    /**
     * Depth-first search by button text. A subtree with no match throws AssertionError, which is
     * caught so the search goes on with the next sibling; only the top-level call lets the error
     * out.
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
    public void okSavesTheTabsAndTellsTheHandlerTwice() throws Exception {
        final ColorSettings config = new ColorSettings();
        final List<Integer> codes = new ArrayList<Integer>();
        final Object[] passed = new Object[1];
        final FontChangeListener handler = new FontChangeListener() {
            public Object handleDialogResult(Object data, int id, int state) {
                passed[0] = data;
                // Packs id and state into one number, e.g. id 276 with state 0 gives 2760 and with
                // state 2 gives 2762. This holds while state stays within 0..9.
                codes.add(id * 10 + state);
                return null;
            }
        };
        // invokeAndWait blocks until run() has finished on the event thread, so the clicks are
        // over before the code below it runs.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ParamOptionsDialog dialog = new ParamOptionsDialog(null, config, 276, handler);
                // text tab: label all new points
                button(dialog.getContentPane(), "\u6240\u6709\u65b0\u5efa\u7684\u70b9").doClick();
                button(dialog.getContentPane(), "\u786e\u5b9a").doClick();
            }
        });
        // the closing call comes after the dialog is gone
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertTrue(config.getShadowEnabled());
        // the change is marked; the unchanged "measured objects" box is not
        assertTrue(config.getBorderEnabled());
        assertFalse(config.getRulerEnabled());
        assertSame(config, passed[0]);
        assertEquals(2, codes.size());
        assertEquals(2760, codes.get(0).intValue());
        assertEquals(2762, codes.get(1).intValue());
    }

    @Test
    public void sampleCountPanelSavesAFractionalSpeed() throws Exception {
        final ColorSettings config = new ColorSettings();
        config.setScaleFactor(1.5);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new SampleCountPanel(null, config, 276, null).saveValues();
            }
        });
        // A delta of 0 demands 1.5 exactly, so any rounding on the way through the panel fails the
        // test.
        assertEquals(1.5, config.getScaleFactor(), 0);
    }
}

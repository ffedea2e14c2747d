/*
 * Tests the startup chooser window. Each test builds a StartupChooser on the event thread and
 * calls its mouseClicked handler directly with a hand-made click. A click on buttonOne is expected
 * to dispose the chooser's frame and leave ControlSystem's frame showing. A click on the buttons'
 * parent is expected to leave selectedAction at 0, and the frame is still expected to be no longer
 * displayable.
 */
package emo.sketchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.system.ControlSystem;

public class StartupChooserTest {
    static {
        // MouseEvent's class init takes the AWT lock: do it before any window exists, or it can
        // deadlock with the toolkit thread.
        new MouseEvent(new javax.swing.JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false);
    }

    @Test
    public void launchButtonOpensTheMainFrame() throws Exception {
        StartupChooser[] chooser = new StartupChooser[1];
        // The one-element array lets the lambda pass the chooser it built on the event thread back
        // to the test thread, since a lambda may only capture effectively final locals.
        SwingUtilities.invokeAndWait(() -> chooser[0] = new StartupChooser(null));
        assertTrue(chooser[0].frame.isShowing());
        assertNotNull(chooser[0].buttonOne);
        assertNotNull(chooser[0].exitButton);

        MouseEvent click = new MouseEvent(chooser[0].buttonOne, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false);
        SwingUtilities.invokeAndWait(() -> chooser[0].mouseClicked(click));
        // This empty task runs only after every task queued on the event thread before it, so
        // anything the click queued has finished before the asserts.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(!chooser[0].frame.isDisplayable());
        assertNotNull(ControlSystem.getFrame());
        assertTrue(ControlSystem.getFrame().isShowing());
    }

    @Test
    public void clickBesideTheButtonsLaunchesNothing() throws Exception {
        StartupChooser[] chooser = new StartupChooser[1];
        SwingUtilities.invokeAndWait(() -> chooser[0] = new StartupChooser(null));
        // The buttons' parent is used as the click's source, so the click lands on the chooser but
        // on neither button.
        JComponent background = (JComponent) chooser[0].buttonOne.getParent();
        MouseEvent click = new MouseEvent(background, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false);
        SwingUtilities.invokeAndWait(() -> chooser[0].mouseClicked(click));
        assertEquals(0, chooser[0].selectedAction);
        assertTrue(!chooser[0].frame.isDisplayable());
    }
}

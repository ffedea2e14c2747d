package emo.sketchapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.system.AppState;
import emo.system.ControlSystem;

/**
 * The middle launch button's code opens a new sketch: a document window on the main frame's
 * desktop whose handler is the sketch panel, with its page view shown and its unit in a book.
 */
public class SketchLaunchTest {

    @Test
    public void sketchLaunchOpensASketchWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SwingUtilities.invokeAndWait(() -> { });
        assertNotNull(AppState.current);
        assertTrue(AppState.current.handler instanceof SketchPanel);
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        assertSame(AppState.desktop, AppState.current.getParent());
        assertTrue(panel.isShowing());
        assertNotNull(panel.getEditorPane());
        ControlSystem.getMainFrame().dispose();
    }
}

package emo.sketchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.ebeans.FontSpec;
import emo.ebeans.MenuItemButton;
import emo.ebeans.PopupItem;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.menu.RecentFilesBar;
import emo.sketchapp.menu.ZoomRegistry;
import emo.system.AppState;
import emo.system.ButtonRegistry;
import emo.system.ControlSystem;
import emo.system.DrawContext;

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

    /** 新建几何作图 picked from the file bar's popup opens a new sketch window, which becomes the active one. */
    @Test
    public void aNewSketchPickedFromTheFileBarsPopupOpensASketchWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        DrawContext open = AppState.current;
        SwingUtilities.invokeAndWait(() -> {
            RecentFilesBar bar = (RecentFilesBar) ZoomRegistry.getToolbar();
            for (Component c : bar.getComponents()) {
                if (c instanceof PopupItem) {
                    ((PopupItem) c).setPopupVisible(true);
                    for (Component item : ((PopupItem) c).getPopupMenu().getComponents()) {
                        if (item instanceof MenuItemButton && "\u65b0\u5efa\u51e0\u4f55\u4f5c\u56fe(S)".equals(((MenuItemButton) item).getText())) {
                            ((MenuItemButton) item).doClick();
                        }
                    }
                }
            }
        });
        DrawContext opened = AppState.current;
        try {
            assertNotSame(open, opened);
            assertTrue(opened.handler instanceof SketchPanel);
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                if (opened != open) {
                    AppState.closeFrame(opened);
                }
            });
            ControlSystem.getMainFrame().dispose();
        }
    }

    /**
     * A zoom typed into the zoom box (command 294) while a sketch is active zooms its page, and
     * the box keeps the typed zoom: the dispatcher puts the default zoom back in the box only when
     * the active application is neither the sketch nor type 2.
     */
    @Test
    public void aZoomTypedWithASketchActiveStaysInTheZoomBox() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        FontSpec box = new FontSpec("", null, 0);
        box.setValue("150%");
        SwingUtilities.invokeAndWait(() -> ButtonRegistry.getButton(0x80000000 | 294)
                .actionPerformed(new ActionEvent(box, ActionEvent.ACTION_PERFORMED, "150%")));
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        try {
            assertEquals(1.5, panel.getEditorPane().getZoom(), 0.001);
            assertEquals("150%", ButtonRegistry.getProperty(294, 7));
        } finally {
            // The sketch stays open for the next tests, at its first zoom.
            SwingUtilities.invokeAndWait(() -> panel.getEditorPane().setZoomPercent(100));
            ControlSystem.getMainFrame().dispose();
        }
    }

    /** A zoom of 150% shows a point put at (300, 200) at (450, 300): the page grows alike across and down. */
    @Test
    public void aZoomGrowsThePageAlikeAcrossAndDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        PageView view = panel.getEditorPane();
        List<SketchShape> before = FrameEntries.shapes(panel.getController().getDocument());
        FrameEntries.bar("\u81ea\u7531\u70b9");
        FrameEntries.click(view, 300, 200, MouseEvent.BUTTON1);
        FontSpec box = new FontSpec("", null, 0);
        box.setValue("150%");
        SwingUtilities.invokeAndWait(() -> ButtonRegistry.getButton(0x80000000 | 294)
                .actionPerformed(new ActionEvent(box, ActionEvent.ACTION_PERFORMED, "150%")));
        try {
            assertTrue(FrameEntries.paintedNear(FrameEntries.paint(view), 450, 300));
        } finally {
            SwingUtilities.invokeAndWait(() -> view.setZoomPercent(100));
            FrameEntries.takeAway(panel.getController(), before);
            ControlSystem.getMainFrame().dispose();
        }
    }
}

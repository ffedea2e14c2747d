package emo.sketchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import emo.gallery.ExportHelper;
import emo.gallery.ResourceBrowser;
import emo.gallery.ResourceListPanel;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.pointtool.util.ToolMenuManager;
import emo.system.AppState;
import emo.system.ControlSystem;

/**
 * A tool saved in the gallery, put on the page of a launched sketch: a double-click on its picture
 * in the gallery's section makes on the page, drawn, copies of the two points and the segment it
 * keeps (as a paste does, beside them), and undo takes them away.
 */
public class SketchToolInsertTest {

    private SketchController controller;
    private ResourceListPanel section;
    private List<SketchShape> before;

    private static ResourceListPanel section(Container c) {
        for (Component child : c.getComponents()) {
            ResourceListPanel found = child instanceof ResourceListPanel ? (ResourceListPanel) child
                    : child instanceof Container ? section((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the section at (x, y) as the mouse does: a press, a release and the click. */
    private void click(int x, int y, int count) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                section.dispatchEvent(new MouseEvent(section, id, System.currentTimeMillis(),
                        id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, count, false,
                        MouseEvent.BUTTON1));
            }
        });
    }

    /** Takes the section's items away (one that another test saved, or this test's tool). */
    private void empty() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ResourceBrowser gallery = section.getOwner();
            Object[] list = gallery.loadCache(section.getResourceId());
            while (((int[]) list[7]).length > 0) {
                list = gallery.removeItem(section.getResourceId(), list, 0);
            }
            section.setData(list);
        });
    }

    @After
    public void close() throws Exception {
        empty();
        click(5, 5, 1);
        FrameEntries.takeAway(controller, before);
        FrameEntries.close(controller);
    }

    @Test
    public void aDoubleClickOnASavedToolsPictureMakesItsObjectsOnThePage() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        controller = panel.getController();
        PageView view = panel.getEditorPane();
        before = FrameEntries.shapes(controller.getDocument());
        section = section(ControlSystem.getMainFrame().getContentPane());
        empty();
        if (!ExportHelper.isColumnSelected()) {
            click(5, 5, 1);
        }
        // two points and their segment, selected, saved as a tool (工具 → 创建新工具 with a name)
        FrameEntries.bar("\u4e24\u70b9\u7ebf\u6bb5");
        FrameEntries.click(view, 600, 100, MouseEvent.BUTTON1);
        FrameEntries.click(view, 700, 150, MouseEvent.BUTTON1);
        FrameEntries.bar("\u9009\u62e9");
        FrameEntries.click(view, 990, 660, MouseEvent.BUTTON1);
        FrameEntries.click(view, 600, 100, MouseEvent.BUTTON1);
        FrameEntries.click(view, 700, 150, MouseEvent.BUTTON1);
        FrameEntries.click(view, 650, 125, MouseEvent.BUTTON1);
        SwingUtilities.invokeAndWait(() -> ToolMenuManager.getInstance().copyToClipboard("ab"));

        // a click on its picture selects it, a second click makes it a double-click
        click(24, 37, 1);
        click(24, 37, 2);
        List<SketchShape> added = FrameEntries.shapes(controller.getDocument());
        added.removeAll(before);
        assertEquals(6, added.size());
        // two points and a segment, drawn beside the saved ones
        List<SketchShape> copies = added.subList(3, 6);
        assertTrue(SketchUtils.isPrimitiveType(copies.get(0).getStyleId()));
        assertTrue(SketchUtils.isPrimitiveType(copies.get(1).getStyleId()));
        assertEquals(65536, copies.get(2).getStyleId());
        BufferedImage shown = FrameEntries.paint(view);
        for (SketchShape point : copies.subList(0, 2)) {
            assertTrue(FrameEntries.paintedNear(shown, (int) point.getX(), (int) point.getY()));
            assertTrue(point.getX() != 600 && point.getX() != 700);
        }

        FrameEntries.menu("\u7f16\u8f91(E)", "\u64a4\u9500");
        added = FrameEntries.shapes(controller.getDocument());
        added.removeAll(before);
        assertEquals(3, added.size());
    }
}

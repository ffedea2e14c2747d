package emo.sketchapp.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.sketchapp.SketchPanel;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.geoobj.SketchUtils;
import emo.system.AppState;
import emo.system.ControlSystem;

/**
 * In a launched sketch the point tool (tool mode 2, single object 131072) puts a point where the
 * page view is clicked; the sketch's undo history takes the point away and redo brings it back.
 */
public class PointToolTest {
    static { new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false); }

    private SketchController controller;
    private List<SketchShape> before;

    private static List<SketchShape> shapes(EditContext doc) {
        List<SketchShape> list = new ArrayList<>();
        List<?> all = doc.getSelection();
        if (all != null) {
            for (Object o : all) {
                list.add((SketchShape) o);
            }
        }
        return list;
    }

    /**
     * Opens a sketch, picks the point tool and clicks the page view at (x, y). A second launch in
     * the same run keeps the sketch already open, so each test clicks its own place.
     */
    private EditContext clickWithPointTool(int x, int y) throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SwingUtilities.invokeAndWait(() -> { });
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        controller = panel.getController();
        PageView view = panel.getEditorPane();
        SwingUtilities.invokeAndWait(() -> controller.getInteractionManager().setMode(2, 131072));
        before = shapes(controller.getDocument());
        MouseEvent press = new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                x, y, 1, false, MouseEvent.BUTTON1);
        MouseEvent release = new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false,
                MouseEvent.BUTTON1);
        SwingUtilities.invokeAndWait(() -> {
            view.dispatchEvent(press);
            view.dispatchEvent(release);
        });
        return controller.getDocument();
    }

    @Test
    public void pointToolClickPutsAPointThere() throws Exception {
        EditContext doc = clickWithPointTool(120, 80);
        List<SketchShape> shapes = shapes(doc);
        shapes.removeAll(before);
        assertEquals(1, shapes.size());
        SketchShape point = shapes.get(0);
        assertTrue(SketchUtils.isPrimitiveType(point.getStyleId()));
        // The new sketch's page has scale 1 and origin 0, so page and view coordinates agree.
        assertEquals(120, point.getX(), 0.5);
        assertEquals(80, point.getY(), 0.5);
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void undoRemovesTheNewPointAndRedoBringsItBack() throws Exception {
        EditContext doc = clickWithPointTool(220, 160);
        List<SketchShape> added = shapes(doc);
        added.removeAll(before);
        assertEquals(1, added.size());
        SwingUtilities.invokeAndWait(() -> doc.getToolListener().undo());
        assertEquals(before, shapes(doc));
        SwingUtilities.invokeAndWait(() -> doc.getToolListener().redo());
        List<SketchShape> shapes = shapes(doc);
        assertEquals(before.size() + 1, shapes.size());
        assertTrue(shapes.contains(added.get(0)));
        ControlSystem.getMainFrame().dispose();
    }
}

package emo.sketchapp.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.sketchapp.CharObjectRegistry;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.geoobj.SketchUtils;
import emo.system.AppState;
import emo.system.ControlSystem;

/**
 * In a launched sketch the point tool (command 28748: tool mode 2, single object 131072) puts a
 * point where the page view is clicked; undo (18) takes the point away and redo (19) brings it
 * back; select all (40) and delete (38) remove it. Each command is sent as its button sends it (ControlButton), so it reaches its handler
 * through the slot that its action flags give.
 */
public class PointToolTest {
    static { new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false); }

    private SketchController controller;
    private List<SketchShape> before;

    /** Sends the command as a button or menu item whose action it is. */
    private static void send(int id) {
        CharObjectRegistry.getCharObject(id | Integer.MIN_VALUE)
                .actionPerformed(new ActionEvent(new JLabel(), ActionEvent.ACTION_PERFORMED, ""));
    }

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
     * Opens a sketch, picks the point tool and clicks the page view at (x, y); gives the one shape
     * that the click adds. A second launch in the same run keeps the sketch already open, so each
     * test clicks its own place.
     */
    private SketchShape clickWithPointTool(int x, int y) throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SwingUtilities.invokeAndWait(() -> { });
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        controller = panel.getController();
        PageView view = panel.getEditorPane();
        SwingUtilities.invokeAndWait(() -> send(28748));
        before = shapes(controller.getDocument());
        MouseEvent press = new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                x, y, 1, false, MouseEvent.BUTTON1);
        MouseEvent release = new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false,
                MouseEvent.BUTTON1);
        SwingUtilities.invokeAndWait(() -> {
            view.dispatchEvent(press);
            view.dispatchEvent(release);
        });
        List<SketchShape> added = shapes(controller.getDocument());
        added.removeAll(before);
        assertEquals(1, added.size());
        return added.get(0);
    }

    @Test
    public void pointToolClickPutsAPointThere() throws Exception {
        SketchShape point = clickWithPointTool(120, 80);
        assertTrue(SketchUtils.isPrimitiveType(point.getStyleId()));
        // The new sketch's page has scale 1 and origin 0, so page and view coordinates agree.
        assertEquals(120, point.getX(), 0.5);
        assertEquals(80, point.getY(), 0.5);
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void undoRemovesTheNewPointAndRedoBringsItBack() throws Exception {
        SketchShape point = clickWithPointTool(220, 160);
        EditContext doc = controller.getDocument();
        SwingUtilities.invokeAndWait(() -> send(18));
        assertEquals(before, shapes(doc));
        SwingUtilities.invokeAndWait(() -> send(19));
        List<SketchShape> shapes = shapes(doc);
        assertEquals(before.size() + 1, shapes.size());
        assertTrue(shapes.contains(point));
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void selectAllPointsThenDeleteTakesTheNewPointAway() throws Exception {
        SketchShape point = clickWithPointTool(60, 200);
        // With the point tool on, select all (40) selects the points; delete (38) removes them.
        SwingUtilities.invokeAndWait(() -> send(40));
        assertTrue(controller.toObjects(controller.getElements()).contains(point));
        SwingUtilities.invokeAndWait(() -> send(38));
        assertFalse(shapes(controller.getDocument()).contains(point));
        ControlSystem.getMainFrame().dispose();
    }
}

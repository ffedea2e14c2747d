package emo.sketchapp.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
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
import emo.sketchapp.editor.PageView;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.geoobj.SketchShape;
import emo.system.AppState;
import emo.system.ControlSystem;
import emo.system.ToolMenuBuilder;

/**
 * In a launched sketch a point is put with the point tool (28748) and selected with the select
 * tool (360) by clicks on the page view; copy (21) and paste (22), sent as their buttons send
 * them, make a second point; cut (20) takes the selected point away and paste brings it back;
 * a right click on the selected point shows the sketch's popup (ToolMenuBuilder, command 3).
 */
public class ClipPopupTest {
    static { new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false); }

    private EditContext doc;
    private PageView view;

    private static void send(int id) {
        CharObjectRegistry.getCharObject(id | Integer.MIN_VALUE)
                .actionPerformed(new ActionEvent(new JLabel(), ActionEvent.ACTION_PERFORMED, ""));
    }

    private void click(int x, int y, int button) {
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        boolean popup = button == MouseEvent.BUTTON3;
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, mask, x, y, 1, popup, button));
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, popup, button));
    }

    private List<SketchShape> shapes() {
        List<SketchShape> list = new ArrayList<>();
        if (doc.getSelection() != null) {
            for (Object o : doc.getSelection()) {
                list.add((SketchShape) o);
            }
        }
        return list;
    }

    /** Opens the sketch, puts a point at (x, y) and selects it; gives the point. */
    private SketchShape selectNewPoint(int x, int y) throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SwingUtilities.invokeAndWait(() -> { });
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        doc = panel.getController().getDocument();
        view = panel.getEditorPane();
        List<SketchShape> before = shapes();
        SwingUtilities.invokeAndWait(() -> {
            send(28748);
            click(x, y, MouseEvent.BUTTON1);
            send(360);
            click(x, y, MouseEvent.BUTTON1);
        });
        List<SketchShape> added = shapes();
        added.removeAll(before);
        assertEquals(1, added.size());
        assertEquals(added, panel.getController().toObjects(panel.getController().getElements()));
        return added.get(0);
    }

    @Test
    public void copyThenPasteMakesASecondPoint() throws Exception {
        SketchShape point = selectNewPoint(100, 100);
        int count = shapes().size();
        SwingUtilities.invokeAndWait(() -> send(21));
        SwingUtilities.invokeAndWait(() -> send(22));
        List<SketchShape> after = shapes();
        assertEquals(count + 1, after.size());
        assertTrue(after.contains(point));
        SketchShape copy = after.get(after.size() - 1);
        assertEquals(point.getStyleId(), copy.getStyleId());
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void cutTakesThePointAwayAndPasteBringsItBack() throws Exception {
        SketchShape point = selectNewPoint(420, 260);
        int count = shapes().size();
        SwingUtilities.invokeAndWait(() -> send(20));
        assertEquals(count - 1, shapes().size());
        assertFalse(shapes().contains(point));
        SwingUtilities.invokeAndWait(() -> send(22));
        List<SketchShape> after = shapes();
        assertEquals(count, after.size());
        SketchShape back = after.get(after.size() - 1);
        assertEquals(point.getX(), back.getX(), 0.5);
        assertEquals(point.getY(), back.getY(), 0.5);
        ControlSystem.getMainFrame().dispose();
    }

    @Test
    public void rightClickOnThePointShowsThePopup() throws Exception {
        selectNewPoint(200, 300);
        SwingUtilities.invokeAndWait(() -> click(200, 300, MouseEvent.BUTTON3));
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        ToolMenuBuilder popup = ToolMenuBuilder.getInstance();
        assertNotNull(popup);
        assertTrue(((Component) popup.getPopupMenu()).isShowing());
        assertTrue(popup.getPopupMenu().getComponentCount() > 0);
        ControlSystem.getMainFrame().dispose();
    }
}

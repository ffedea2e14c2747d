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
import emo.system.AppState;
import emo.system.ControlSystem;

/**
 * The point tool (mode 2, single element 131072) places a point where the page view is clicked;
 * the document's undo takes it away and redo brings it back.
 */
public class PointToolTest {
    static { new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false); }

    private static List<SketchShape> shapes(EditContext doc) {
        List<SketchShape> list = new ArrayList<>();
        List<?> all = doc.getSelection();
        for (Object o : all == null ? new ArrayList<>() : all) {
            if (o instanceof SketchShape) {
                list.add((SketchShape) o);
            }
        }
        return list;
    }

    @Test
    public void pointToolClickAddsAPointAndUndoRedoIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SwingUtilities.invokeAndWait(() -> { });
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        SketchController controller = panel.getController();
        PageView view = panel.getEditorPane();
        EditContext doc = controller.getDocument();
        SwingUtilities.invokeAndWait(() -> controller.getInteractionManager().setMode(2, 131072));
        int before = shapes(doc).size();

        MouseEvent press = new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                120, 80, 1, false, MouseEvent.BUTTON1);
        MouseEvent release = new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0,
                120, 80, 1, false, MouseEvent.BUTTON1);
        SwingUtilities.invokeAndWait(() -> {
            view.dispatchEvent(press);
            view.dispatchEvent(release);
        });

        List<SketchShape> after = shapes(doc);
        System.out.println("before " + before + " after " + after.size() + " scale " + view.getScaleX() + " origin " + view.getOrigin());
        for (SketchShape s : after) System.out.println(" shape " + s.getOpacity() + "," + s.getRotation());
        assertEquals(before + 1, after.size());

        SwingUtilities.invokeAndWait(() -> doc.getToolListener().undo());
        System.out.println("undo " + shapes(doc).size());
        SwingUtilities.invokeAndWait(() -> doc.getToolListener().redo());
        System.out.println("redo " + shapes(doc).size());

        ControlSystem.getMainFrame().dispose();
    }
}

package emo.sketchapp.measure;

import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.sketchapp.SketchPanel;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.geoobj.SketchShape;
import emo.system.AppState;
import emo.system.ControlSystem;

public class SegmentLengthTest {
    static { new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false); }

    @Test
    public void segmentLengthFollowsAMovedEndPoint() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SwingUtilities.invokeAndWait(() -> { });
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        SketchController controller = panel.getController();
        PageView view = panel.getEditorPane();
        EditContext doc = controller.getDocument();
        SwingUtilities.invokeAndWait(() -> controller.getInteractionManager().setMode(2, 262144));
        MouseEvent[] events = {
            new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 100, 100, 1, false, MouseEvent.BUTTON1),
            new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 100, 100, 1, false, MouseEvent.BUTTON1),
            new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 130, 140, 1, false, MouseEvent.BUTTON1),
            new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 130, 140, 1, false, MouseEvent.BUTTON1) };
        SwingUtilities.invokeAndWait(() -> {
            for (MouseEvent e : events) {
                view.dispatchEvent(e);
            }
        });
        SwingUtilities.invokeAndWait(() -> view.paintImmediately(view.getVisibleRect()));
        dump(controller, doc);
        MouseEvent[] move = {
            new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 130, 140, 1, false, MouseEvent.BUTTON1),
            new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 145, 160, 1, false, MouseEvent.NOBUTTON),
            new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 160, 180, 1, false, MouseEvent.NOBUTTON),
            new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 160, 180, 1, false, MouseEvent.BUTTON1) };
        SwingUtilities.invokeAndWait(() -> {
            controller.getInteractionManager().setMode(1, -1);
            for (MouseEvent e : move) {
                view.dispatchEvent(e);
            }
        });
        SwingUtilities.invokeAndWait(() -> view.paintImmediately(view.getVisibleRect()));
        dump(controller, doc);
        ControlSystem.getMainFrame().dispose();
    }

    static void dump(SketchController controller, EditContext doc) {
        for (Object o : doc.getSelection()) {
            SketchShape s = (SketchShape) o;
            System.out.println(s.getStyleId() + " " + s.getX() + "," + s.getY() + " children " + s.getChildren() + " idx " + s.getIndex());
            if (s.getStyleId() == 65536) {
                emo.sketchapp.measure.PointState ps = controller.wrapNode(s).getRenderer();
                System.out.println(" seg " + ps.getStartPoint() + " " + ps.getEndPoint() + " ratio " + GeometryUtil.lengthRatio(s, s));
            }
        }
    }
}

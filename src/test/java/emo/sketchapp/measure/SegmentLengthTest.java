/*
 * Launches the application with a sketch window and draws a segment by clicking twice with the
 * segment tool. It finds the segment in the document's selection, then drags its end point with
 * the select tool and measures again. Lengths come from the segment's renderer state, which
 * painting the page view brings up to date, so each measurement follows a paint. All mouse events
 * go through dispatchEvent on the event thread, and the main frame is disposed at the end.
 */
package emo.sketchapp.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import emo.sketchapp.FrameEntries;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.geoobj.SketchShape;
import emo.system.AppState;
import emo.system.ControlSystem;

/**
 * In a launched sketch the tool bar's segment tool (FrameEntries) makes two points and the segment
 * between them; dragging one point with the bar's select tool moves it, and after the page is
 * painted again the segment's geometry, and so its length, follows the point.
 */
public class SegmentLengthTest {
    static { new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false); }

    /**
     * Presses and drags carry the left-button-down modifier and releases carry none. Drags report
     * NOBUTTON, as AWT does for motion events.
     */
    private static MouseEvent mouse(PageView view, int id, int x, int y) {
        int mods = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        int button = id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
        return new MouseEvent(view, id, 0, mods, x, y, 1, false, button);
    }

    /**
     * Runs the view's paint code on an offscreen 400 by 400 image; the image itself is discarded.
     */
    private static void paint(PageView view) {
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        view.paintComponent(g);
        g.dispose();
    }

    /**
     * Reads the renderer's start and end points rather than the child points, so the value
     * reflects the last paint.
     */
    private static double length(SketchController controller, SketchShape segment) {
        PointState state = controller.wrapNode(segment).getRenderer();
        Point2D start = state.getStartPoint();
        Point2D end = state.getEndPoint();
        return GeometryUtil.distance(start.getX(), start.getY(), end.getX(), end.getY());
    }

    @Test
    public void segmentLengthFollowsAMovedEndPoint() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        // The empty task makes the test wait until events queued during launch have been handled.
        SwingUtilities.invokeAndWait(() -> { });
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        SketchController controller = panel.getController();
        PageView view = panel.getEditorPane();
        MouseEvent[] draw = {
            mouse(view, MouseEvent.MOUSE_PRESSED, 700, 300), mouse(view, MouseEvent.MOUSE_RELEASED, 700, 300),
            mouse(view, MouseEvent.MOUSE_PRESSED, 730, 340), mouse(view, MouseEvent.MOUSE_RELEASED, 730, 340) };
        MouseEvent[] move = {
            mouse(view, MouseEvent.MOUSE_PRESSED, 730, 340), mouse(view, MouseEvent.MOUSE_DRAGGED, 745, 360),
            mouse(view, MouseEvent.MOUSE_DRAGGED, 760, 380), mouse(view, MouseEvent.MOUSE_RELEASED, 760, 380) };
        FrameEntries.bar("\u4e24\u70b9\u7ebf\u6bb5");
        SwingUtilities.invokeAndWait(() -> {
            for (MouseEvent e : draw) {
                view.dispatchEvent(e);
            }
        });
        // Picks the selected shape with style id 65536 whose two children sit at x 700 and 730,
        // the points just clicked.
        SketchShape segment = null;
        for (Object o : controller.getDocument().getSelection()) {
            SketchShape shape = (SketchShape) o;
            List<?> ends = shape.getChildren();
            if (shape.getStyleId() == 65536 && ends != null && ends.size() == 2
                    && ((SketchShape) ends.get(0)).getX() == 700 && ((SketchShape) ends.get(1)).getX() == 730) {
                segment = shape;
            }
        }
        assertNotNull(segment);
        SwingUtilities.invokeAndWait(() -> paint(view));
        // From (700, 300) to (730, 340) the length is √(30² + 40²) = 50.
        assertEquals(50, length(controller, segment), 0.01);

        FrameEntries.bar("\u9009\u62e9");
        SwingUtilities.invokeAndWait(() -> {
            for (MouseEvent e : move) {
                view.dispatchEvent(e);
            }
            paint(view);
        });
        // Child 1 is the end clicked at (730, 340); the drag pressed on it and released at (760,
        // 380).
        SketchShape moved = (SketchShape) segment.getChildren().get(1);
        assertEquals(760, moved.getX(), 0.5);
        assertEquals(380, moved.getY(), 0.5);
        // The length is now √(60² + 80²) = 100, which holds only if the paint updated the
        // renderer.
        assertEquals(100, length(controller, segment), 0.01);
        ControlSystem.getMainFrame().dispose();
    }
}

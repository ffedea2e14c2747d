package emo.sketchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import emo.common.MathConstants;
import emo.sketchapp.animation.motion.PathBuilder;
import emo.sketchapp.dialog.FormulaInputDialog;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.measure.GeometryUtil;
import emo.sketchapp.measure.PointState;
import emo.system.AppState;
import emo.system.ControlSystem;

/**
 * The constructions that CommandHandler's ids give the sketch's 构造 menu (28774 with a function
 * selected, 28788 to 28799) and the page popup's 构造 submenu (28775 to 28787, 28800 and 28801,
 * whose builders the 构造 menu's entries share), and 工具 → 创建新工具 (28806), used as a user uses
 * them in a launched sketch: the tools draw the objects, the select tool selects them in order, the
 * entry builds, and the page, once painted, shows what the selection makes by the rule of its
 * builder. Each test takes its constructions and drawings away again with the undo button, at the
 * right of the page where no other test draws.
 */
public class SketchConstructionCommandsTest {
    static { new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false); }

    /** The menu 构造 and the tools 选择, 自由点, 两点线段 and 两点圆. */
    private static final String BUILD = "\u6784\u9020", SELECT = "\u9009\u62e9", POINT = "\u81ea\u7531\u70b9",
            SEGMENT = "\u4e24\u70b9\u7ebf\u6bb5", CIRCLE = "\u4e24\u70b9\u5706";

    private PageView view;
    private SketchController controller;
    private EditContext doc;
    private int shapesBefore;
    private final List<Throwable> thrown = new ArrayList<>();

    @Before
    public void open() throws Exception {
        // The launch runs on the event thread. The next block reads the panel only after it has
        // run.
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SwingUtilities.invokeAndWait(() -> {
            SketchPanel panel = (SketchPanel) AppState.current.handler;
            view = panel.getEditorPane();
            controller = panel.getController();
            doc = controller.getDocument();
        });
        // The count that close() undoes back to.
        shapesBefore = shapes().size();
        // Uncaught exceptions on threads without their own handler, the event thread among them,
        // are kept so close() can fail on them.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
    }

    /** Undoes what the test put in, then closes; nothing was thrown on the way. */
    @After
    public void close() throws Exception {
        // At most 40 presses of the undo button, so an undo that takes nothing away cannot loop
        // forever. The assertion below then shows what was left.
        for (int i = 0; i < 40 && shapes().size() > shapesBefore; i++) {
            FrameEntries.bar("\u64a4\u9500");
        }
        // Reset before the asserts, so a failing test leaves the default handling for the next
        // one.
        Thread.setDefaultUncaughtExceptionHandler(null);
        ControlSystem.getMainFrame().dispose();
        assertEquals(shapesBefore, shapes().size());
        assertEquals(new ArrayList<Throwable>(), thrown);
    }

    private List<SketchShape> shapes() {
        return FrameEntries.shapes(doc);
    }

    /** Clicks the page with the tool at the points; gives the shapes that this adds. */
    private List<SketchShape> draw(String tool, int... xy) throws Exception {
        List<SketchShape> old = shapes();
        FrameEntries.bar(tool);
        for (int i = 0; i < xy.length; i += 2) {
            FrameEntries.click(view, xy[i], xy[i + 1], MouseEvent.BUTTON1);
        }
        List<SketchShape> added = shapes();
        // Shapes that were there before are dropped even if the tool changed them. Only newly
        // added ones remain.
        added.removeAll(old);
        return added;
    }

    private SketchShape point(int x, int y) throws Exception {
        return draw(POINT, x, y).get(0);
    }

    /** With the select tool, a click on an empty spot, then a click on each point in turn. */
    private void select(int... xy) throws Exception {
        FrameEntries.bar(SELECT);
        // The empty spot comes first so the clicked points make a fresh selection. The assertion
        // below counts exactly one element per point.
        FrameEntries.click(view, 990, 655, MouseEvent.BUTTON1);
        for (int i = 0; i < xy.length; i += 2) {
            FrameEntries.click(view, xy[i], xy[i + 1], MouseEvent.BUTTON1);
        }
        // getElements() is null when nothing is selected, which counts as zero.
        assertEquals(xy.length / 2, controller.getElements() == null ? 0 : controller.getElements().size());
    }

    /** Clicks the entry of the 构造 menu; gives the shapes that it adds, once the page is painted. */
    private List<SketchShape> build(String entry) throws Exception {
        List<SketchShape> old = shapes();
        FrameEntries.menu(BUILD, entry);
        // Painted before the shapes are read, as the entry's result is taken once the page shows
        // it.
        FrameEntries.paint(view);
        List<SketchShape> added = shapes();
        added.removeAll(old);
        return added;
    }

    private void undo() throws Exception {
        FrameEntries.bar("\u64a4\u9500");
        FrameEntries.paint(view);
    }

    private static SketchShape of(List<SketchShape> shapes, int styleId) {
        return of(shapes, styleId, null);
    }

    /** The one shape of the style (that depends on the given one, if any). */
    private static SketchShape of(List<SketchShape> shapes, int styleId, SketchShape on) {
        SketchShape found = null;
        for (SketchShape s : shapes) {
            // Asserts at most one match, so an entry that makes two shapes of the style fails here
            // rather than passing on the first.
            if (s.getStyleId() == styleId && (on == null || s.getChildren().contains(on))) {
                assertNull("one of style " + styleId, found);
                found = s;
            }
        }
        assertNotNull("style " + styleId + " in " + shapes, found);
        return found;
    }

    private static List<SketchShape> all(List<SketchShape> shapes, int styleId) {
        List<SketchShape> found = new ArrayList<>();
        for (SketchShape s : shapes) {
            // Only hidden shapes are gathered, such as the helper points a builder adds.
            if (s.getStyleId() == styleId && !s.isVisible()) {
                found.add(s);
            }
        }
        return found;
    }

    private PointState state(SketchShape s) {
        return controller.wrapNode(s).getRenderer();
    }

    private static Point2D at(SketchShape point) {
        return new Point2D.Double(point.getX(), point.getY());
    }

    private static void assertAt(double x, double y, Point2D p) {
        assertEquals("x of " + p, x, p.getX(), 0.01);
        assertEquals("y of " + p, y, p.getY(), 0.01);
    }

    /** The angle at the vertex between the directions to a and to b, in degrees. */
    private static double angle(Point2D vertex, Point2D a, Point2D b) {
        double d = Math.atan2(a.getY() - vertex.getY(), a.getX() - vertex.getX())
                - Math.atan2(b.getY() - vertex.getY(), b.getX() - vertex.getX());
        // IEEEremainder brings the difference into [-π, π], so the result is the smaller angle, 0
        // to 180. Directions of 170° and -170° differ by 340°, which becomes -20° and gives 20.
        return Math.abs(Math.toDegrees(Math.IEEEremainder(d, 2 * Math.PI)));
    }

    private static double distanceToLine(Point2D p, Point2D a, Point2D b) {
        return GeometryUtil.pointLineDistance(p.getX(), p.getY(), a.getX(), a.getY(), b.getX(), b.getY());
    }

    /**
     * The page popup's 构造 submenu holds CommandHandler's constructions whose builders the 构造 menu's
     * entries share: a right click on the selected segment, then 构造 → 中点.
     */
    @Test
    public void popupBuildSubmenuPutsTheMidpointOfTheSelectedSegment() throws Exception {
        draw(SEGMENT, 820, 60, 980, 60);
        // 850 lies inside the segment from 820 to 980, so the click picks the segment, not an end.
        select(850, 60);
        List<SketchShape> old = shapes();
        FrameEntries.popup(view, 850, 60, BUILD, "\u4e2d\u70b9");
        FrameEntries.paint(view);
        List<SketchShape> added = shapes();
        added.removeAll(old);
        SketchShape middle = of(added, 2);
        // The middle of (820, 60) and (980, 60).
        assertAt(900, 60, at(middle));
        undo();
        assertTrue(!shapes().contains(middle));
    }

    @Test
    public void triangleEntriesMakeItsFootMediansCentresAndAngleMark() throws Exception {
        // a, b, c: (820, 600), (980, 600), (860, 440)
        Point2D a = new Point2D.Double(820, 600), b = new Point2D.Double(980, 600), c = new Point2D.Double(860, 440);
        draw(SEGMENT, 820, 600, 980, 600);
        point(860, 440);
        // The point c, then (940, 600) on ab. The foot from (860, 440) to the line y = 600 is
        // (860, 600).
        select(860, 440, 940, 600);
        List<SketchShape> added = build("\u5782\u8db3\uff0b\u7ebf\u6bb5");
        assertAt(860, 600, at(of(added, 13)));
        undo();
        select(820, 600, 980, 600, 860, 440);
        List<SketchShape> medians = build("\u4e2d\u70b9\uff0b\u7ebf\u6bb5");
        // (2660 / 3, 1640 / 3) = (886.67, 546.67).
        Point2D centroid = new Point2D.Double((820 + 980 + 860) / 3.0, (600 + 600 + 440) / 3.0);
        for (SketchShape median : all(medians, 65536)) {
            // Only segments whose first child this entry made are checked. Each must pass through
            // the centroid.
            if (medians.contains(median.getChildren().get(0))) {
                assertEquals(0, distanceToLine(centroid, state(median).getStartPoint(), state(median).getEndPoint()), 0.01);
            }
        }
        undo();
        select(820, 600, 980, 600, 860, 440);
        // The circumcentre, the same distance from all three corners.
        Point2D centre = at(of(all(build("\u5782\u7ebf\uff0b\u4ea4\u70b9"), 3), 3));
        assertEquals(centre.distance(a), centre.distance(b), 0.01);
        assertEquals(centre.distance(a), centre.distance(c), 0.01);
        undo();
        select(820, 600, 980, 600, 860, 440);
        // The incentre, the same distance from all three side lines.
        Point2D in = at(of(all(build("\u89d2\u5e73\u5206\u7ebf\uff0b\u4ea4\u70b9"), 3), 3));
        assertEquals(distanceToLine(in, a, b), distanceToLine(in, b, c), 0.01);
        assertEquals(distanceToLine(in, a, b), distanceToLine(in, c, a), 0.01);
        undo();
        // the segment from a to the bisector's foot on bc halves the angle at a
        select(820, 600, 980, 600, 860, 440);
        List<SketchShape> bisectors = build("\u89d2\u5e73\u5206\u7ebf\uff0b\u7ebf\u6bb5");
        Point2D foot = null;
        for (SketchShape s : all(bisectors, 3)) {
            // The foot is the one helper point lying on line bc.
            if (distanceToLine(at(s), b, c) < 0.01) {
                foot = at(s);
            }
        }
        assertNotNull(foot);
        assertEquals(angle(a, b, c) / 2, angle(a, foot, b), 0.01);
        undo();
        // the mark of the angle at b, between bc and ba, selected c, b, a: it spans the angle, not
        // the rest of the turn
        select(860, 440, 980, 600, 820, 600);
        PointState mark = state(of(build("\u7ebf\u6bb5\uff0b\u5706\u5f27"), 720896));
        assertAt(980, 600, mark.getCenterPoint());
        // Only the size of the stored angle is compared. Its sign is left unchecked.
        assertEquals(angle(b, a, c), Math.abs(mark.getBendRadius()), 0.01);
        // half the sketch's unit (a centimetre) across, so that it shows
        assertEquals(0.5 * MathConstants.PIXELS_PER_CM, mark.getScale(), 0.01);
    }

    @Test
    public void circleHelperEntriesMakeTheDiameterTangentsAndTouchingCircle() throws Exception {
        // A circle about (880, 120) through (920, 120): radius 40.
        draw(CIRCLE, 880, 120, 920, 120);
        Point2D centre = new Point2D.Double(880, 120);
        SketchShape on = point(880, 160);
        // (840, 120) is on the circle's left. The diameter through (880, 160) ends at (880, 80)
        // and is 80 long.
        select(840, 120, 880, 160);
        List<SketchShape> added = build("\u4ea4\u70b9\uff0b\u7ebf\u6bb5");
        assertAt(880, 80, at(of(added, 10)));
        PointState diameter = state(of(added, 65536));
        assertEquals(80, diameter.getStartPoint().distance(diameter.getEndPoint()), 0.01);
        undo();
        // from (960, 250): the tangents touch the circle where the radius is square to them
        Point2D p = at(point(960, 250));
        select(960, 250, 840, 120);
        added = build("\u5207\u70b9\uff0b\u7ebf\u6bb5");
        for (int style : new int[] {11, 12}) {
            Point2D t = at(of(added, style));
            assertEquals(40, t.distance(centre), 0.01);
            assertEquals(90, angle(t, centre, p), 0.01);
        }
        undo();
        // the circle about (960, 250) that touches it: through its near side from there, where
        // the ray from its centre through (960, 250) crosses it
        select(960, 250, 840, 120);
        SketchShape touching = of(build("\u4ea4\u70b9\uff0b\u5706"), 262144);
        assertAt(960, 250, state(touching).getCenterPoint());
        // 152.64 - 40 = 112.64.
        assertEquals(p.distance(centre) - 40, state(touching).getScale(), 0.01);
        assertTrue(on.getStyleId() == 1);
    }

    /**
     * Depth-first; null when no option pane is anywhere below.
     */
    private static JOptionPane pane(Container c) {
        for (Component child : c.getComponents()) {
            JOptionPane found = child instanceof JOptionPane ? (JOptionPane) child
                    : child instanceof Container ? pane((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void newToolEntryAsksForAColumnOfTheGalleryFirst() throws Exception {
        point(900, 500);
        select(900, 500);
        FrameEntries.menu("\u5de5\u5177(T)", "\u521b\u5efa\u65b0\u5de5\u5177");
        // For a plain JDialog, opened() takes only one that holds an option pane.
        JDialog box = opened(JDialog.class);
        JOptionPane message = pane(box);
        // Closed before asserting so a failure leaves no dialog open. Title and message are read
        // from the objects kept here.
        box.dispose();
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("\u7ed8\u56fe\u52a9\u624b", box.getTitle());
        assertEquals("\u8bf7\u9009\u62e9\u4e00\u4e2a\u79d1\u6559\u680f\u76ee", String.valueOf(message.getMessage()));
    }

    /** The dialog of the type that the entry just opened. */
    private static <T extends JDialog> T opened(Class<T> type) {
        for (Window w : Window.getWindows()) {
            // The pane check applies only when asking for a plain JDialog, so other open dialogs
            // are passed over.
            if (type.isInstance(w) && w.isShowing() && (type != JDialog.class || pane((JDialog) w) != null)) {
                return type.cast(w);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Searches nested containers. Finding no such button does nothing.
     */
    private static void press(Container c, String key) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && key.equals(((AbstractButton) child).getText())) {
                ((AbstractButton) child).doClick();
                return;
            }
            if (child instanceof Container) {
                press((Container) child, key);
            }
        }
    }

    @Test
    public void functionGraphEntryPlotsTheSelectedFunctionInTheCoordinateSystem() throws Exception {
        // a new function f(x) = x comes with its graph; the graph is deleted
        FrameEntries.menu("\u5de5\u5177(T)", "\u65b0\u5efa\u51fd\u6570");
        FormulaInputDialog dialog = opened(FormulaInputDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            press(dialog.getContentPane(), "x");
            press(dialog.getContentPane(), "\u786e\u5b9a");
        });
        // After the dialog's OK, the new function is the first selected element.
        SketchShape function = (SketchShape) controller.toObjects(controller.getElements()).get(0);
        FrameEntries.paint(view);
        // The graph is the one shape of style 655360 that depends on the function.
        SketchShape first = of(shapes(), 655360, function);
        // The graph's second child holds the axes. The first axis's children are the origin and
        // its unit point.
        List<?> axes = ((SketchShape) first.getChildren().get(1)).getChildren();
        Point2D origin = at((SketchShape) ((SketchShape) axes.get(0)).getChildren().get(0));
        // its axes run across and up from the origin, through the unit points
        assertAt(origin.getX() + ((SketchShape) ((SketchShape) axes.get(0)).getChildren().get(1)).getRadius(),
                origin.getY(), state((SketchShape) axes.get(0)).getEndPoint());
        // The second axis is vertical through the origin.
        assertEquals(origin.getX(), state((SketchShape) axes.get(1)).getEndPoint().getX(), 0.01);
        // y = x goes up to the right of the origin, a unit up for a unit across
        int x = (int) origin.getX() + 150;
        int y = (int) origin.getY() - 150;
        select(x, y);
        FrameEntries.menu("\u7f16\u8f91(E)", "\u5220\u9664(D)");
        assertTrue(!shapes().contains(first));
        // selected again, the function gets its graph from the 构造 menu
        Rectangle2D text = controller.wrapNode(function).getBounds2D();
        select((int) text.getCenterX(), (int) text.getCenterY());
        SketchShape graph = of(build("\u51fd\u6570\u56fe\u50cf"), 655360);
        assertEquals(function, graph.getChildren().get(0));
        float[] coords = ((PathBuilder) controller.wrapNode(graph).getShape()).getCoords();
        assertTrue(coords.length > 100);
        for (int i = 0; i < coords.length; i += 50) {
            // Samples every 25th pair; 50 is even, so i always indexes an x. On y = x, page y =
            // originY - (x - originX).
            assertEquals(origin.getY() - (coords[i] - origin.getX()), coords[i + 1], 0.01);
        }
        // Painted again at the spot that was empty once the first graph was deleted.
        assertTrue(FrameEntries.paintedNear(FrameEntries.paint(view), x, y));
        undo();
        assertTrue(!shapes().contains(graph));
    }
}

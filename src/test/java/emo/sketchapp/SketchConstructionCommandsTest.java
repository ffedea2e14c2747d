package emo.sketchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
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
 * selected, 28775 to 28801), and 工具 → 创建新工具 (28806), used as a user uses them in a launched
 * sketch: the tools draw the objects, the select tool selects them in order, the menu entry builds,
 * and the page, once painted, shows what the selection makes by the rule of its builder. Each test
 * takes its constructions and drawings away again with the undo button, at the right of the page
 * where no other test draws.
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
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SwingUtilities.invokeAndWait(() -> {
            SketchPanel panel = (SketchPanel) AppState.current.handler;
            view = panel.getEditorPane();
            controller = panel.getController();
            doc = controller.getDocument();
        });
        shapesBefore = shapes().size();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
    }

    /** Undoes what the test put in, then closes; nothing was thrown on the way. */
    @After
    public void close() throws Exception {
        for (int i = 0; i < 40 && shapes().size() > shapesBefore; i++) {
            FrameEntries.bar("\u64a4\u9500");
        }
        Thread.setDefaultUncaughtExceptionHandler(null);
        ControlSystem.getMainFrame().dispose();
        assertEquals(shapesBefore, shapes().size());
        assertEquals(new ArrayList<Throwable>(), thrown);
    }

    private List<SketchShape> shapes() {
        return FrameEntries.shapes(doc);
    }

    /** Paints the page, which works the objects out from what they depend on; gives the picture. */
    private BufferedImage paint() throws Exception {
        BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            Graphics2D g = image.createGraphics();
            view.paint(g);
            g.dispose();
        });
        return image;
    }

    /** Whether the page shows something other than its white ground within a pixel of (x, y). */
    private boolean paintedAt(int x, int y) throws Exception {
        BufferedImage image = paint();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (image.getRGB(x + dx, y + dy) != Color.white.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the page with the tool at the points; gives the shapes that this adds. */
    private List<SketchShape> draw(String tool, int... xy) throws Exception {
        List<SketchShape> old = shapes();
        FrameEntries.bar(tool);
        for (int i = 0; i < xy.length; i += 2) {
            FrameEntries.click(view, xy[i], xy[i + 1], MouseEvent.BUTTON1);
        }
        List<SketchShape> added = shapes();
        added.removeAll(old);
        return added;
    }

    private SketchShape point(int x, int y) throws Exception {
        return draw(POINT, x, y).get(0);
    }

    /** With the select tool, a click on an empty spot, then a click on each point in turn. */
    private void select(int... xy) throws Exception {
        FrameEntries.bar(SELECT);
        FrameEntries.click(view, 990, 655, MouseEvent.BUTTON1);
        for (int i = 0; i < xy.length; i += 2) {
            FrameEntries.click(view, xy[i], xy[i + 1], MouseEvent.BUTTON1);
        }
        assertEquals(xy.length / 2, controller.getElements() == null ? 0 : controller.getElements().size());
    }

    /** Clicks the entry of the 构造 menu; gives the shapes that it adds, once the page is painted. */
    private List<SketchShape> build(String entry) throws Exception {
        List<SketchShape> old = shapes();
        FrameEntries.menu(BUILD, entry);
        paint();
        List<SketchShape> added = shapes();
        added.removeAll(old);
        return added;
    }

    private void undo() throws Exception {
        FrameEntries.bar("\u64a4\u9500");
        paint();
    }

    private static SketchShape of(List<SketchShape> shapes, int styleId) {
        return of(shapes, styleId, null);
    }

    /** The one shape of the style (that depends on the given one, if any). */
    private static SketchShape of(List<SketchShape> shapes, int styleId, SketchShape on) {
        SketchShape found = null;
        for (SketchShape s : shapes) {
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
        return Math.abs(Math.toDegrees(Math.IEEEremainder(d, 2 * Math.PI)));
    }

    private static double distanceToLine(Point2D p, Point2D a, Point2D b) {
        return GeometryUtil.pointLineDistance(p.getX(), p.getY(), a.getX(), a.getY(), b.getX(), b.getY());
    }

    private void drag(int x0, int y0, int x1, int y1) throws Exception {
        FrameEntries.bar(SELECT);
        SwingUtilities.invokeAndWait(() -> {
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x0, y0,
                    1, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK,
                    (x0 + x1) / 2, (y0 + y1) / 2, 0, false, MouseEvent.NOBUTTON));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x1, y1,
                    0, false, MouseEvent.NOBUTTON));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x1, y1, 1, false,
                    MouseEvent.BUTTON1));
        });
        paint();
    }

    @Test
    public void pointEntriesPutThePointsWhereTheirObjectsSay() throws Exception {
        draw(SEGMENT, 820, 60, 980, 60);
        draw(SEGMENT, 940, 30, 940, 130);
        select(850, 60);
        SketchShape middle = of(build("\u4e2d\u70b9"), 2);
        assertAt(900, 60, at(middle));
        select(850, 60, 940, 110);
        SketchShape crossing = of(build("\u4ea4\u70b9"), 3);
        assertAt(940, 60, at(crossing));
        // a circle about (880, 120) of radius 25 meets the vertical segment nowhere, the line
        // y = 120 through it at x = 855 and 905: first along the segment's way, then the other
        draw(CIRCLE, 880, 120, 905, 120);
        draw(SEGMENT, 820, 120, 830, 120);
        select(825, 120, 880, 145);
        List<SketchShape> meets = build("\u4ea4\u70b9");
        assertAt(855, 120, at(of(meets, 9)));
        assertAt(905, 120, at(of(meets, 10)));
        select(880, 95);
        SketchShape on = of(build("\u5bf9\u8c61\u4e0a\u7684\u70b9"), 1);
        assertEquals(25, at(on).distance(880, 120), 0.01);
        // the midpoint and the crossing follow an end of the first segment dragged down
        drag(980, 60, 980, 100);
        assertAt(900, 80, at(middle));
        assertAt(940, 90, at(crossing));
        undo();
        undo();
        assertAt(900, 60, at(middle));
        assertTrue(!shapes().contains(on));
    }

    @Test
    public void lineEntriesDrawThroughTheirPointsAndUndoTakesThemAway() throws Exception {
        Point2D p = at(point(840, 300));
        Point2D q = at(point(960, 300));
        Point2D r = at(point(840, 400));
        String[] entries = {"\u7ebf\u6bb5", "\u5c04\u7ebf", "\u76f4\u7ebf"};
        int[] styles = {65536, 131072, 196608};
        for (int i = 0; i < entries.length; i++) {
            select(840, 300, 960, 300);
            List<SketchShape> added = build(entries[i]);
            PointState line = state(of(added, styles[i]));
            assertAt(p.getX(), p.getY(), line.getStartPoint());
            assertAt(q.getX(), q.getY(), line.getEndPoint());
            undo();
            assertTrue(!shapes().containsAll(added));
        }
        select(840, 300, 960, 300);
        build("\u7ebf\u6bb5");
        // through r, along the segment pq and across it
        select(840, 400, 900, 300);
        PointState parallel = state(of(build("\u5e73\u884c\u7ebf"), 196609));
        assertAt(r.getX(), r.getY(), parallel.getStartPoint());
        assertEquals(r.getY(), parallel.getEndPoint().getY(), 0.01);
        undo();
        select(840, 400, 900, 300);
        PointState perpendicular = state(of(build("\u5782\u7ebf"), 196610));
        assertAt(r.getX(), r.getY(), perpendicular.getStartPoint());
        assertEquals(r.getX(), perpendicular.getEndPoint().getX(), 0.01);
        undo();
        // the bisector of the angle qpr (90 degrees) from p makes 45 degrees with each side
        select(960, 300, 840, 300, 840, 400);
        PointState bisector = state(of(build("\u89d2\u5e73\u5206\u7ebf"), 131073));
        assertAt(p.getX(), p.getY(), bisector.getStartPoint());
        assertEquals(45, angle(p, bisector.getEndPoint(), q), 0.01);
        assertEquals(45, angle(p, bisector.getEndPoint(), r), 0.01);
        undo();
        // two points are no angle: nothing is built
        select(960, 300, 840, 400);
        assertEquals(new ArrayList<SketchShape>(), build("\u89d2\u5e73\u5206\u7ebf"));
    }

    @Test
    public void circleEntriesMakeCirclesArcsAndEllipses() throws Exception {
        point(880, 120);
        point(920, 120);
        select(880, 120, 920, 120);
        SketchShape circle = of(build("\u5706"), 262144);
        assertAt(880, 120, state(circle).getCenterPoint());
        assertEquals(40, state(circle).getScale(), 0.01);
        // centre and a segment of length 50 for its radius
        draw(SEGMENT, 820, 200, 850, 240);
        select(880, 120, 835, 220);
        assertEquals(50, state(of(build("\u5706"), 262146)).getScale(), 0.01);
        // the arc of the circle from a point put on its bottom to the point at its right
        SketchShape bottom = point(880, 160);
        assertEquals(1, bottom.getStyleId());
        select(840, 120, 880, 160, 920, 120);
        PointState arc = state(of(build("\u5706\u5f27"), 720896));
        assertAt(880, 160, arc.getStartPoint());
        assertAt(920, 120, arc.getEndPoint());
        assertEquals(90, Math.abs(arc.getBendRadius()), 0.01);
        // the arc through three points, from the first by the second to the third
        point(820, 320);
        point(860, 280);
        point(900, 320);
        select(820, 320, 860, 280, 900, 320);
        arc = state(of(build("\u5706\u5f27"), 720897));
        assertAt(860, 320, arc.getCenterPoint());
        assertEquals(40, arc.getScale(), 0.01);
        assertEquals(180, Math.abs(arc.getBendRadius()), 0.01);
        // it is drawn, in its line colour, over its top right
        assertTrue(paintedAt(888, 292));
        // foci (820, 440) and (900, 440), through (860, 470): semi-axes 50 and 30
        point(820, 440);
        point(900, 440);
        point(860, 470);
        select(820, 440, 900, 440, 860, 470);
        SketchShape ellipse = of(build("\u692d\u5706"), 262147);
        assertEquals(50, state(ellipse).getOffsetX(), 0.01);
        assertEquals(30, state(ellipse).getOffsetY(), 0.01);
        // its arc between points put on it near its top and its right end
        Point2D top = at(point(860, 410));
        Point2D right = at(point(910, 440));
        assertEquals(100, top.distance(820, 440) + top.distance(900, 440), 0.1);
        select(810, 440, 860, 410, 910, 440);
        arc = state(of(build("\u692d\u5706\uff0b\u5706\u5f27"), 720898));
        assertAt(top.getX(), top.getY(), arc.getStartPoint());
        assertAt(right.getX(), right.getY(), arc.getEndPoint());
    }

    @Test
    public void interiorAndLocusEntriesFillAndTrace() throws Exception {
        point(820, 100);
        point(900, 100);
        point(820, 160);
        select(820, 100, 900, 100, 820, 160);
        Shape polygon = controller.wrapNode(of(build("\u591a\u8fb9\u5f62\u5185\u90e8"), 327681)).getShape();
        assertEquals(new Rectangle2D.Double(820, 100, 80, 60), polygon.getBounds2D());
        assertTrue(polygon.contains(830, 110));
        assertTrue(paintedAt(830, 110));
        assertTrue(!polygon.contains(890, 150));
        // the sector of the half circle through (900, 220), (940, 180), (980, 220)
        point(900, 220);
        point(940, 180);
        point(980, 220);
        select(900, 220, 940, 180, 980, 220);
        build("\u5706\u5f27");
        select(968, 192);
        SketchShape sector = of(build("\u6247\u5f62\u5185\u90e8"), 327682);
        assertEquals(180, Math.abs(state(sector).getBendRadius()), 0.01);
        assertTrue(controller.wrapNode(sector).getShape().contains(940, 200));
        assertTrue(!controller.wrapNode(sector).getShape().contains(940, 240));
        // a point on the segment (820, 300)-(980, 300), the segment from it to (900, 400) and
        // its midpoint: as the point runs along, the midpoint traces y = 350 from x 860 to 940
        draw(SEGMENT, 820, 300, 980, 300);
        SketchShape driver = point(850, 300);
        assertEquals(1, driver.getStyleId());
        point(900, 400);
        select(850, 300, 900, 400);
        build("\u7ebf\u6bb5");
        select(875, 350);
        build("\u4e2d\u70b9");
        select(875, 350, 850, 300);
        SketchShape locus = of(build("\u8f68\u8ff9"), 393216);
        Rectangle2D bounds = controller.wrapNode(locus).getShape().getBounds2D();
        assertEquals(860, bounds.getMinX(), 0.01);
        assertEquals(940, bounds.getMaxX(), 0.01);
        assertEquals(350, bounds.getCenterY(), 0.01);
        assertEquals(0, bounds.getHeight(), 0.01);
        assertAt(850, 300, at(driver));
    }

    @Test
    public void triangleEntriesMakeItsFootMediansCentresAndAngleMark() throws Exception {
        // a, b, c: (820, 600), (980, 600), (860, 440)
        Point2D a = new Point2D.Double(820, 600), b = new Point2D.Double(980, 600), c = new Point2D.Double(860, 440);
        draw(SEGMENT, 820, 600, 980, 600);
        point(860, 440);
        select(860, 440, 940, 600);
        List<SketchShape> added = build("\u5782\u8db3\uff0b\u7ebf\u6bb5");
        assertAt(860, 600, at(of(added, 13)));
        undo();
        select(820, 600, 980, 600, 860, 440);
        List<SketchShape> medians = build("\u4e2d\u70b9\uff0b\u7ebf\u6bb5");
        Point2D centroid = new Point2D.Double((820 + 980 + 860) / 3.0, (600 + 600 + 440) / 3.0);
        for (SketchShape median : all(medians, 65536)) {
            if (medians.contains(median.getChildren().get(0))) {
                assertEquals(0, distanceToLine(centroid, state(median).getStartPoint(), state(median).getEndPoint()), 0.01);
            }
        }
        undo();
        select(820, 600, 980, 600, 860, 440);
        Point2D centre = at(of(all(build("\u5782\u7ebf\uff0b\u4ea4\u70b9"), 3), 3));
        assertEquals(centre.distance(a), centre.distance(b), 0.01);
        assertEquals(centre.distance(a), centre.distance(c), 0.01);
        undo();
        select(820, 600, 980, 600, 860, 440);
        Point2D in = at(of(all(build("\u89d2\u5e73\u5206\u7ebf\uff0b\u4ea4\u70b9"), 3), 3));
        assertEquals(distanceToLine(in, a, b), distanceToLine(in, b, c), 0.01);
        assertEquals(distanceToLine(in, a, b), distanceToLine(in, c, a), 0.01);
        undo();
        // the segment from a to the bisector's foot on bc halves the angle at a
        select(820, 600, 980, 600, 860, 440);
        List<SketchShape> bisectors = build("\u89d2\u5e73\u5206\u7ebf\uff0b\u7ebf\u6bb5");
        Point2D foot = null;
        for (SketchShape s : all(bisectors, 3)) {
            if (distanceToLine(at(s), b, c) < 0.01) {
                foot = at(s);
            }
        }
        assertNotNull(foot);
        assertEquals(angle(a, b, c) / 2, angle(a, foot, b), 0.01);
        undo();
        // the mark of the angle at b, between ba and bc
        select(820, 600, 980, 600, 860, 440);
        PointState mark = state(of(build("\u7ebf\u6bb5\uff0b\u5706\u5f27"), 720896));
        assertAt(980, 600, mark.getCenterPoint());
        assertEquals(angle(b, a, c), Math.abs(mark.getBendRadius()), 0.01);
    }

    @Test
    public void circleHelperEntriesMakeTheDiameterTangentsAndTouchingCircle() throws Exception {
        draw(CIRCLE, 880, 120, 920, 120);
        Point2D centre = new Point2D.Double(880, 120);
        SketchShape on = point(880, 160);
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
        // the circle about (960, 250) that touches it: through its far side from there
        select(960, 250, 840, 120);
        SketchShape touching = of(build("\u4ea4\u70b9\uff0b\u5706"), 262144);
        assertAt(960, 250, state(touching).getCenterPoint());
        assertEquals(p.distance(centre) + 40, state(touching).getScale(), 0.01);
        assertTrue(on.getStyleId() == 1);
    }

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
        JDialog box = opened(JDialog.class);
        JOptionPane message = pane(box);
        box.dispose();
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("\u7ed8\u56fe\u52a9\u624b", box.getTitle());
        assertEquals("\u8bf7\u9009\u62e9\u4e00\u4e2a\u79d1\u6559\u680f\u76ee", String.valueOf(message.getMessage()));
    }

    /** The dialog of the type that the entry just opened. */
    private static <T extends JDialog> T opened(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing() && (type != JDialog.class || pane((JDialog) w) != null)) {
                return type.cast(w);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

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
        SketchShape function = (SketchShape) controller.toObjects(controller.getElements()).get(0);
        paint();
        SketchShape first = of(shapes(), 655360, function);
        List<?> axes = ((SketchShape) first.getChildren().get(1)).getChildren();
        Point2D origin = at((SketchShape) ((SketchShape) axes.get(0)).getChildren().get(0));
        // its axes run across and up from the origin, through the unit points
        assertAt(origin.getX() + ((SketchShape) ((SketchShape) axes.get(0)).getChildren().get(1)).getRadius(),
                origin.getY(), state((SketchShape) axes.get(0)).getEndPoint());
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
            assertEquals(origin.getY() - (coords[i] - origin.getX()), coords[i + 1], 0.01);
        }
        assertTrue(paintedAt(x, y));
        undo();
        assertTrue(!shapes().contains(graph));
    }
}

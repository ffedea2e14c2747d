package emo.sketchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import emo.sketchapp.dialog.CalcInputField;
import emo.sketchapp.dialog.FormulaInputDialog;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.measure.PointState;
import emo.system.AppState;
import emo.system.ControlSystem;

/**
 * The constructions (构造) and measures (度量) of the sketch's menu bar, used as a user uses them
 * (FrameEntries): objects drawn with the tools, selected with the select tool, then the menu entry;
 * each test reads what the entry made, drawn on the page, and its value. The launched sketch stays
 * open for the other tests, so each test takes its shapes away when it ends.
 */
public class SketchConstructionsTest {
    static { new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false); }

    private static final String BUILD = "构造", MEASURE = "度量";

    private SketchController controller;
    private PageView view;
    private List<SketchShape> before;

    /**
     * Every test calls this first. It sets what takeAway() works from.
     */
    private void launch() throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlSystem.launchAction(1073741824));
        SketchPanel panel = (SketchPanel) AppState.current.handler;
        controller = panel.getController();
        view = panel.getEditorPane();
        // takeAway() removes whatever is not in this list.
        before = shapes();
    }

    @After
    public void takeAway() throws Exception {
        FrameEntries.takeAway(controller, before);
    }

    private List<SketchShape> shapes() {
        return FrameEntries.shapes(controller.getDocument());
    }

    /** Clicks the page at the points with the tool bar's tool. */
    private void draw(String tool, int... xy) throws Exception {
        FrameEntries.bar(tool);
        for (int i = 0; i < xy.length; i += 2) {
            FrameEntries.click(view, xy[i], xy[i + 1], MouseEvent.BUTTON1);
        }
    }

    /** With the select tool, a click on an empty spot, then on each of the points. */
    private void select(double... xy) throws Exception {
        FrameEntries.bar("选择");
        // (990, 660) is an empty spot, so the clicks that follow start a fresh selection.
        FrameEntries.click(view, 990, 660, MouseEvent.BUTTON1);
        for (int i = 0; i < xy.length; i += 2) {
            // Rounded because callers pass computed spots, such as points on an arc.
            FrameEntries.click(view, (int) Math.round(xy[i]), (int) Math.round(xy[i + 1]), MouseEvent.BUTTON1);
        }
    }

    /** Clicks the menu's entry; gives the one new object of the style that it made, after a paint. */
    private SketchShape made(String menu, String entry, int style) throws Exception {
        List<SketchShape> old = shapes();
        FrameEntries.menu(menu, entry);
        FrameEntries.paint(view);
        SketchShape found = null;
        for (SketchShape s : shapes()) {
            // A second new shape of the style fails the assertion below.
            if (!old.contains(s) && s.getStyleId() == style) {
                assertEquals(null, found);
                found = s;
            }
        }
        assertNotNull(entry + " made no object of style " + style, found);
        return found;
    }

    private PointState outline(SketchShape shape) {
        return controller.wrapNode(shape).getRenderer();
    }

    private static double angle(Point2D from, Point2D to) {
        return Math.atan2(to.getY() - from.getY(), to.getX() - from.getX());
    }

    private static double between(double a, double b) {
        // Folded into 0 to π: 350° and 10° differ by 340°, which becomes 20°.
        double d = Math.abs(a - b) % (2 * Math.PI);
        return d > Math.PI ? 2 * Math.PI - d : d;
    }

    @Test
    public void midpointAndIntersectionSitWhereTheirObjectsSayAndUndoTakesThemAway() throws Exception {
        launch();
        draw("两点线段", 640, 450, 840, 450);
        draw("两点线段", 700, 400, 700, 520);
        select(800, 450);
        // The middle of (640, 450) and (840, 450).
        SketchShape middle = made(BUILD, "中点", 2);
        assertEquals(740, middle.getX(), 0.01);
        assertEquals(450, middle.getY(), 0.01);
        // made again, the midpoint is the one there, and undoing that takes nothing away
        List<SketchShape> drawn = shapes();
        select(800, 450);
        FrameEntries.menu(BUILD, "中点");
        // The second 中点 adds nothing, as the midpoint already stands there.
        assertEquals(drawn, shapes());
        select(800, 450, 700, 500);
        // (700, 500) picks the vertical segment x = 700, which meets y = 450 at (700, 450).
        SketchShape cross = made(BUILD, "交点", 3);
        assertEquals(700, cross.getX(), 0.01);
        assertEquals(450, cross.getY(), 0.01);
        FrameEntries.bar("撤销");
        assertFalse(shapes().contains(cross));
        assertTrue(shapes().contains(middle));
        // This undo takes back the second 中点, which added nothing, so the midpoint stays.
        FrameEntries.bar("撤销");
        assertTrue(shapes().contains(middle));
    }

    /** Whether the picture shows a point's dot, not a line only, at (x, y). */
    private static boolean dot(BufferedImage image, double x, double y) {
        // Counts non-white pixels in the 5 × 5 square about (x, y). More than 15 of the 25 means a
        // dot; a thin line across the square covers only a strip of it.
        int painted = 0;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                painted += image.getRGB((int) x + dx, (int) y + dy) != Color.white.getRGB() ? 1 : 0;
            }
        }
        return painted > 15;
    }

    @Test
    public void aRayFromInsideACircleCrossesItOnce() throws Exception {
        launch();
        // a circle about (880, 560) of radius 50, and a ray from (860, 570) inside it through (960, 620)
        draw("两点圆", 880, 560, 930, 560);
        draw("两点射线", 860, 570, 960, 620);
        // (940, 610) is on the ray and (880, 510) is the circle's top.
        select(940, 610, 880, 510);
        SketchShape cross = made(BUILD, "交点", 10);
        // Along (860 + 2t, 570 + t), the circle gives t² - 12t - 400 = 0, t = 6 ± 20.881. t =
        // 26.881 is this point; t = -14.881, at (830.239, 555.119), is behind the start.
        assertEquals(913.761, cross.getX(), 0.01);
        assertEquals(596.881, cross.getY(), 0.01);
        BufferedImage page = FrameEntries.paint(view);
        assertTrue(dot(page, 913.761, 596.881));
        // the line's other crossing is behind the ray's start, so no point is drawn there
        assertFalse(dot(page, 830.239, 555.119));
    }

    @Test
    public void aRayThatMissesASegmentGivesNoPoint() throws Exception {
        launch();
        // their lines cross at (840, 600), on the ray but past the segment's end
        draw("两点线段", 660, 420, 760, 520);
        draw("两点射线", 900, 600, 870, 600);
        // (710, 470) is on the segment, whose line is y = x - 240. (850, 600) is on the ray.
        select(710, 470, 850, 600);
        // The entry still makes its object; only no dot is drawn at the crossing.
        made(BUILD, "交点", 3);
        assertFalse(dot(FrameEntries.paint(view), 840, 600));
    }

    @Test
    public void aSegmentEndingBeforeACircleGivesNoPoint() throws Exception {
        launch();
        // the segment's line crosses the circle about (880, 460) of radius 50 at (830, 460) and (930, 460)
        draw("两点圆", 880, 460, 880, 410);
        draw("两点线段", 700, 460, 780, 460);
        // (740, 460) is on the segment, which ends at x = 780. (930, 460) is on the circle.
        select(740, 460, 930, 460);
        made(BUILD, "交点", 9);
        BufferedImage page = FrameEntries.paint(view);
        assertFalse(dot(page, 830, 460));
        assertFalse(dot(page, 930, 460));
    }

    @Test
    public void aSegmentGetsAPointWhereItCrossesAnArcButNoneOffTheArcOnItsCircle() throws Exception {
        launch();
        // the arc is the top half of the circle about (750, 550) of radius 100; the segment's line
        // crosses that circle at (700, 463.397), on the arc, and at (700, 636.603), below it
        draw("自由点", 650, 550, 750, 450, 850, 550);
        select(650, 550, 750, 450, 850, 550);
        made(BUILD, "三点弧", 720897);
        draw("两点线段", 700, 420, 700, 680);
        // The second click is on the arc at 45°, about (820.71, 479.29).
        select(700, 560, 750 + 100 * Math.cos(Math.PI / 4), 550 - 100 * Math.sin(Math.PI / 4));
        made(BUILD, "交点", 9);
        BufferedImage page = FrameEntries.paint(view);
        assertTrue(dot(page, 700, 463.397));
        assertFalse(dot(page, 700, 636.603));
    }

    @Test
    public void aSegmentCrossingAnEllipseGetsItsPointsWhereTheEllipsesEquationGivesThem() throws Exception {
        launch();
        // foci (650, 570) and (850, 570) through (750, 510): semi-axes sqrt(13600) and 60, so x = 830
        // crosses it at y = 570 -+ 60 * sqrt(1 - 6400 / 13600) = 526.344 and 613.656
        draw("自由点", 650, 570, 850, 570, 750, 510);
        select(650, 570, 850, 570, 750, 510);
        made(BUILD, "椭圆", 262147);
        draw("两点线段", 830, 470, 830, 670);
        // (830, 490) is on the segment. (750, 630) is the ellipse's bottom, 570 + 60.
        select(830, 490, 750, 630);
        SketchShape cross = made(BUILD, "交点", 9);
        assertEquals(830, cross.getX(), 0.01);
        assertEquals(526.344, cross.getY(), 0.01);
        assertTrue(dot(FrameEntries.paint(view), 830, 613.656));
        // a circle about its centre, of radius 70, crosses it four times, each on the centres' one point
        draw("两点圆", 750, 570, 680, 570);
        // (684.22, 593.94) is 70 from (750, 570), on the circle. (851, 600) is on the ellipse:
        // 101² / 13600 + 30² / 3600 = 1.0.
        select(684.22, 593.94, 851, 600);
        crossesTheEllipseTwice(750, 570, 70);
        // one about (650, 470), of radius 61, crosses it twice, both to one side of the centres' line
        draw("两点圆", 650, 470, 711, 470);
        // (589, 470) is the circle's leftmost point, 650 - 61.
        select(589, 470, 851, 600);
        crossesTheEllipseTwice(650, 470, 61);
        // the arc on it from (851, 540) to its top (750, 510), the ellipse hidden: x = 780 crosses
        // the arc at y = 512.020, but not at 627.980, where only the ellipse runs
        draw("自由点", 851, 540);
        // The new point, the ellipse's top, then the ellipse itself at (851, 600).
        select(851, 540, 750, 510, 851, 600);
        made(BUILD, "圆弧", 720898);
        select(851, 600);
        // Only the ellipse, selected at (851, 600), is hidden.
        FrameEntries.menu("编辑(E)", "隐藏对象");
        draw("两点线段", 780, 470, 780, 670);
        // (816.89, 520.85) is on the arc: 66.89² / 13600 + 49.15² / 3600 = 1.0.
        select(780, 660, 816.89, 520.85);
        made(BUILD, "交点", 9);
        BufferedImage page = FrameEntries.paint(view);
        // On x = 780, y = 570 ∓ 60 · sqrt(1 - 900 / 13600) = 570 ∓ 57.98.
        assertTrue(dot(page, 780, 512.020));
        assertFalse(dot(page, 780, 627.980));
        // of the circle of radius 70 about its centre, only the crossing at (792.043, 514.035) is on the arc
        select(684.22, 593.94, 816.89, 520.85);
        cross = made(BUILD, "交点", 14);
        assertEquals(792.043, cross.getX(), 0.01);
        assertEquals(514.035, cross.getY(), 0.01);
        assertTrue(dot(FrameEntries.paint(view), 792.043, 514.035));
    }

    /** After 交点 of the selected circle about (x, y) and the ellipse, both its points, on both curves. */
    private void crossesTheEllipseTwice(double x, double y, double radius) throws Exception {
        SketchShape upper = made(BUILD, "交点", 14);
        SketchShape lower = null;
        for (SketchShape s : shapes()) {
            // The last shape of style 15 in the document is taken as the second point.
            lower = s.getStyleId() == 15 ? s : lower;
        }
        BufferedImage page = FrameEntries.paint(view);
        for (SketchShape p : new SketchShape[] {upper, lower}) {
            Point2D at = new Point2D.Double(p.getX(), p.getY());
            assertEquals(radius, at.distance(x, y), 0.01);
            // A point on the ellipse has a sum of focal distances equal to the major axis, 2 ·
            // sqrt(13600).
            assertEquals(2 * Math.sqrt(13600), at.distance(650, 570) + at.distance(850, 570), 0.01);
            assertTrue(dot(page, at.getX(), at.getY()));
        }
        // The two crossings must differ.
        assertTrue(upper.getX() != lower.getX() || upper.getY() != lower.getY());
    }

    @Test
    public void tangentSegmentsFromAPointTouchAnEllipse() throws Exception {
        launch();
        // foci (650, 570) and (850, 570) through (750, 510): semi-axes sqrt(13600) and 60; the tangents
        // from (750, 400) touch it where its polar y = 570 - 3600 / 170 crosses it, at x = 750 +- 109.114
        draw("自由点", 650, 570, 850, 570, 750, 510, 750, 400);
        select(650, 570, 850, 570, 750, 510);
        made(BUILD, "椭圆", 262147);
        // The outside point and the ellipse's bottom.
        select(750, 400, 750, 630);
        SketchShape touch = made(BUILD, "切点＋线段", 11);
        assertEquals(859.114, touch.getX(), 0.01);
        assertEquals(548.824, touch.getY(), 0.01);
        BufferedImage page = FrameEntries.paint(view);
        assertTrue(dot(page, 640.886, 548.824));
        // A spot on the tangent segment from (750, 400) to the left touching point, away from both
        // ends.
        assertTrue(FrameEntries.paintedNear(page, 695, 474));
    }

    @Test
    public void angleBisectorHalvesTheAngle() throws Exception {
        launch();
        // the angle at B(650, 450) between A(850, 450) and C(750, 623.2) is 60 degrees
        draw("自由点", 850, 450, 650, 450, 750, 623);
        select(850, 450, 650, 450, 750, 623);
        SketchShape bisector = made(BUILD, "角平分线", 131073);
        Point2D b = outline(bisector).getStartPoint();
        assertEquals(650, b.getX(), 0.01);
        assertEquals(450, b.getY(), 0.01);
        double ray = angle(b, outline(bisector).getEndPoint());
        double toA = angle(b, new Point2D.Double(850, 450));
        double toC = angle(b, new Point2D.Double(750, 623));
        // Measured from B, A lies at 0° and C at about 60°. The ray must be 30° from each.
        assertEquals(between(toA, toC) / 2, between(ray, toA), 1e-9);
        assertEquals(between(toA, toC) / 2, between(ray, toC), 1e-9);
        // the parallel to it through A
        select(850, 450, 650 + 100 * Math.cos(ray), 450 + 100 * Math.sin(ray));
        SketchShape parallel = made(BUILD, "平行线", 196609);
        // Exact equality: the parallel starts at A itself.
        assertEquals(new Point2D.Double(850, 450), outline(parallel).getStartPoint());
        assertEquals(0, between(ray, angle(outline(parallel).getStartPoint(), outline(parallel).getEndPoint())), 1e-9);
    }

    @Test
    public void circleGoesThroughTheThreePoints() throws Exception {
        launch();
        draw("自由点", 660, 520, 860, 520, 760, 440);
        select(660, 520, 860, 520, 760, 440);
        // The centre is (760, 542.5) and the radius 102.5, from 100² + (520 - y)² = (y - 440)².
        SketchShape circle = made(BUILD, "圆", 262144);
        PointState s = outline(circle);
        for (Point2D p : new Point2D[] {new Point2D.Double(660, 520), new Point2D.Double(860, 520),
                new Point2D.Double(760, 440)}) {
            // getScale() is compared as the radius.
            assertEquals(s.getScale(), s.getCenterPoint().distance(p), 1e-3);
        }
    }

    @Test
    public void arcThroughThreePointsMeasuresItsAngleAndLength() throws Exception {
        launch();
        // a half circle about (750, 550) of radius 100, over its top
        draw("自由点", 650, 550, 750, 450, 850, 550);
        select(650, 550, 750, 450, 850, 550);
        SketchShape arc = made(BUILD, "三点弧", 720897);
        assertEquals(750, outline(arc).getCenterPoint().getX(), 1e-6);
        assertEquals(550, outline(arc).getCenterPoint().getY(), 1e-6);
        // it is drawn where no point stands
        assertTrue(FrameEntries.paintedNear(FrameEntries.paint(view), 700, 463));
        // a click on the drawn arc, half way between two of its points
        select(750 + 100 * Math.cos(Math.PI / 4), 550 - 100 * Math.sin(Math.PI / 4));
        SketchShape length = made(MEASURE, "弧长", 458763);
        // Half a circle of radius 100: 100π.
        assertEquals(Math.PI * 100, length.getLineWidth(), 1e-6);
        select(750 - 100 * Math.cos(Math.PI / 4), 550 - 100 * Math.sin(Math.PI / 4));
        SketchShape degrees = made(MEASURE, "弧度", 458769);
        assertEquals(Math.PI, degrees.getLineWidth(), 1e-6);
    }

    @Test
    public void arcOfACircleMarkedByThreePointsMeasuresTheSideOfItsMiddlePoint() throws Exception {
        launch();
        // a circle about (750, 550) of radius 100; from 300 degrees over 350 to 30, across 0
        draw("两点圆", 750, 550, 750, 650);
        draw("自由点", 800, 463, 848, 533, 837, 600);
        // (650, 550) picks the circle.
        select(650, 550, 800, 463, 848, 533, 837, 600);
        SketchShape degrees = made(MEASURE, "弧度", 458769);
        assertEquals(Math.PI / 2, degrees.getLineWidth(), 0.02);
    }

    @Test
    public void polygonInteriorMeasuresItsAreaAndPerimeter() throws Exception {
        launch();
        draw("自由点", 650, 450, 850, 450, 650, 600);
        select(650, 450, 850, 450, 650, 600);
        // Legs 200 and 150 meet at (650, 450), with a hypotenuse of 250.
        made(BUILD, "多边形内部", 327681);
        // the interior is filled, and a click inside selects it, which shows as a band round it
        select();
        // (750, 446) is 4 above the top side, outside the interior.
        assertFalse(FrameEntries.paintedNear(FrameEntries.paint(view), 750, 446));
        select(690, 490);
        assertTrue(FrameEntries.paintedNear(FrameEntries.paint(view), 750, 446));
        SketchShape area = made(MEASURE, "面积", 458755);
        assertEquals(200 * 150 / 2.0, area.getLineWidth(), 1e-6);
        select(690, 490);
        SketchShape perimeter = made(MEASURE, "周长", 458756);
        assertEquals(200 + 150 + 250, perimeter.getLineWidth(), 1e-6);
    }

    @Test
    public void locusOfAMidpointIsTracedAsItsPointRunsAlongTheSegment() throws Exception {
        launch();
        // P runs along the segment from (650, 620) to (850, 620); M is the middle of P and Q(750, 460)
        draw("两点线段", 650, 620, 850, 620);
        draw("自由点", 750, 460);
        // P is put at a random place on the segment; where it lands within a click's reach of an
        // end point (which a click there takes, as the older point), it is undone and put again
        SketchShape p = null;
        while (p == null || Math.abs(p.getX() - 650) < 6 || Math.abs(p.getX() - 850) < 6) {
            if (p != null) {
                FrameEntries.bar("撤销");
            }
            select(700, 620);
            p = made(BUILD, "对象上的点", 1);
        }
        assertEquals(620, p.getY(), 0.01);
        select(p.getX(), p.getY(), 750, 460);
        SketchShape pq = made(BUILD, "线段", 65536);
        // A quarter of the way from P to Q, on PQ but off the midpoint at half.
        select((p.getX() * 3 + 750) / 4, (620 * 3 + 460) / 4.0);
        SketchShape m = made(BUILD, "中点", 2);
        select(p.getX(), p.getY(), m.getX(), m.getY());
        SketchShape locus = made(BUILD, "轨迹", 393216);
        Rectangle traced = controller.wrapNode(locus).getShape().getBounds();
        // M = ((x + 750) / 2, 540) for x from 650 to 850, giving 700 to 800 at y = 540.
        assertEquals(new Rectangle(700, 540, 100, 0), traced);
        assertNotNull(pq);
        // dragged in steps 60 along and 40 off its segment, P stays on the segment, 60 along
        float px = p.getX();
        // Moves 60 toward the middle, so P stays within the segment, more than 6 from each end.
        int x = (int) px, to = x < 750 ? x + 60 : x - 60;
        select();
        SwingUtilities.invokeAndWait(() -> {
            int[][] steps = {{MouseEvent.MOUSE_PRESSED, x, 620}, {MouseEvent.MOUSE_DRAGGED, (x + to) / 2, 600},
                {MouseEvent.MOUSE_DRAGGED, to, 580}, {MouseEvent.MOUSE_RELEASED, to, 580}};
            for (int[] e : steps) {
                // Pressed and dragged with button 1 down; NOBUTTON on drags, as AWT reports them.
                int mods = e[0] == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
                int button = e[0] == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
                view.dispatchEvent(new MouseEvent(view, e[0], 0, mods, e[1], e[2], 1, false, button));
            }
        });
        FrameEntries.paint(view);
        // The drag moves 40 off the line as well, yet only the 60 along it counts.
        assertEquals(px + to - x, p.getX(), 0.01);
        assertEquals(620, p.getY(), 0.01);
    }

    /** Entries whose objects are not selected make nothing, and nothing throws. */
    @Test
    public void aWrongSelectionMakesNothing() throws Exception {
        launch();
        List<Throwable> thrown = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Restored in finally so the other tests keep the earlier handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            draw("两点线段", 650, 450, 850, 450);
            draw("自由点", 750, 550);
            List<SketchShape> drawn = shapes();
            // two points: no length, perimeter or ratio; a segment and a point: no angle
            select(650, 450, 850, 450);
            for (String entry : new String[] {"长度", "周长", "线段比"}) {
                FrameEntries.menu(MEASURE, entry);
            }
            // The segment at (750, 450), then two points.
            select(750, 450, 650, 450, 750, 550);
            FrameEntries.menu(MEASURE, "角度");
            // a point alone: no locus
            select(750, 550);
            FrameEntries.menu(BUILD, "轨迹");
            // nothing: no coordinate distance, no coordinate system made current
            select();
            FrameEntries.menu(MEASURE, "坐标距离");
            FrameEntries.menu(MEASURE, "坐标系");
            FrameEntries.paint(view);
            assertEquals(drawn, shapes());
            assertEquals(new ArrayList<Throwable>(), thrown);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void measuredLengthIsTheSegmentsAndFollowsADraggedEndPoint() throws Exception {
        launch();
        draw("两点线段", 650, 450, 850, 450);
        select(750, 450);
        SketchShape length = made(MEASURE, "长度", 458753);
        assertEquals(200, length.getLineWidth(), 1e-9);
        // its text is drawn within its box on the page, not above it
        select();
        Rectangle box = controller.wrapNode(length).getBounds2();
        BufferedImage page = FrameEntries.paint(view);
        // Starts below the box. Any painted pixel from 4 above the box ends the scan at the first
        // painted row. A box with nothing painted leaves top at the bottom and fails.
        int top = box.y + box.height;
        for (int y = box.y - 4; y < top; y++) {
            for (int x = box.x; x < box.x + box.width; x++) {
                if (page.getRGB(x, y) != Color.white.getRGB()) {
                    top = y;
                }
            }
        }
        assertTrue(box + ", text from " + top, top >= box.y && top < box.y + box.height);
        // the select tool drags the end point from (850, 450) to (850, 600)
        select();
        SwingUtilities.invokeAndWait(() -> {
            int[][] steps = {{MouseEvent.MOUSE_PRESSED, 850, 450}, {MouseEvent.MOUSE_DRAGGED, 850, 520},
                {MouseEvent.MOUSE_DRAGGED, 850, 600}, {MouseEvent.MOUSE_RELEASED, 850, 600}};
            for (int[] e : steps) {
                int mods = e[0] == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
                int button = e[0] == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
                view.dispatchEvent(new MouseEvent(view, e[0], 0, mods, e[1], e[2], 1, false, button));
            }
        });
        FrameEntries.paint(view);
        // sqrt(200² + 150²) = 250.
        assertEquals(250, length.getLineWidth(), 1e-6);
        assertTrue(FormulaUtil.formatMeasure(length)[0].startsWith("m"));
    }

    @Test
    public void distanceOfAPointFromASegmentPickedFirstIsTheDropToIt() throws Exception {
        launch();
        draw("两点线段", 650, 450, 850, 450);
        draw("自由点", 750, 550);
        select(700, 450, 750, 550);
        // (750, 550) lies 100 below the line y = 450.
        SketchShape distance = made(MEASURE, "距离", 458754);
        assertEquals(100, distance.getLineWidth(), 1e-6);
    }

    @Test
    public void measuredRightAngleReadsNinetyDegrees() throws Exception {
        launch();
        draw("自由点", 850, 450, 650, 450, 650, 600);
        select(850, 450, 650, 450, 650, 600);
        SketchShape angle = made(MEASURE, "角度", 458762);
        assertEquals(Math.PI / 2, angle.getLineWidth(), 1e-9);
        // shown in the sketch's angle unit (a new function turns the sketch to radians)
        String text = FormulaUtil.formatMeasure(angle)[FormulaUtil.formatMeasure(angle).length - 2];
        assertTrue(text, text.endsWith(" = 90.00°") || text.endsWith(" = 0.50π弧度"));
    }

    @Test
    public void coordinatesOfAPointAreTakenInTheCoordinateSystem() throws Exception {
        launch();
        draw("自由点", 800, 500);
        select(800, 500);
        SketchShape abscissa = made(MEASURE, "横坐标", 458758);
        // the entry puts in a coordinate system: its origin and its unit point
        List<?> xAxis = ((SketchShape) controller.getDocument().getCurrentModel().getChildren().get(0)).getChildren();
        SketchShape origin = (SketchShape) xAxis.get(0);
        SketchShape unit = (SketchShape) xAxis.get(1);
        assertEquals(origin.getY(), unit.getY(), 1e-9);
        // Pixels per unit along x.
        double size = unit.getX() - origin.getX();
        assertEquals((800 - origin.getX()) / size, abscissa.getLineWidth(), 1e-3);
        select(800, 500);
        SketchShape ordinate = made(MEASURE, "纵坐标", 458759);
        // Page y grows downward, so the ordinate is origin y minus page y.
        assertEquals((origin.getY() - 500) / size, ordinate.getLineWidth(), 1e-3);
        // a segment rising 1 for 2 to the right
        draw("两点线段", 660, 620, 860, 520);
        select(760, 570);
        SketchShape slope = made(MEASURE, "斜率", 458760);
        // 100 up over 200 across, with page y flipped.
        assertEquals(0.5, slope.getLineWidth(), 1e-9);
    }

    /**
     * Depth-first, in component order. The insides of a CalcInputField are not searched.
     */
    private static List<CalcInputField> fields(Container c, List<CalcInputField> out) {
        for (Component child : c.getComponents()) {
            if (child instanceof CalcInputField) {
                out.add((CalcInputField) child);
            } else if (child instanceof Container) {
                fields((Container) child, out);
            }
        }
        return out;
    }

    @Test
    public void plottedPointStandsAtTheCoordinatesTypedInItsDialog() throws Exception {
        launch();
        select();
        List<SketchShape> old = shapes();
        FrameEntries.menu(MEASURE, "绘制点");
        SwingUtilities.invokeAndWait(() -> {
            FormulaInputDialog dialog = null;
            for (Window w : Window.getWindows()) {
                // The last showing one wins.
                dialog = w instanceof FormulaInputDialog && w.isShowing() ? (FormulaInputDialog) w : dialog;
            }
            // typed as a user types them: x = 3.5 in the first field, y = 2 in the second
            List<CalcInputField> fields = fields(dialog, new ArrayList<>());
            String[] typed = {"3.5", "2"};
            for (int i = 0; i < 2; i++) {
                for (char key : typed[i].toCharArray()) {
                    // A press, then a typed event with VK_UNDEFINED and the character, as AWT
                    // sends typed keys.
                    fields.get(i).dispatchEvent(new KeyEvent(fields.get(i), KeyEvent.KEY_PRESSED, 0, 0, key, key));
                    fields.get(i).dispatchEvent(new KeyEvent(fields.get(i), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
                }
            }
            dialog.okButton.doClick();
        });
        BufferedImage page = FrameEntries.paint(view);
        SketchShape point = null;
        for (SketchShape s : shapes()) {
            // The last new shape of style 5.
            point = !old.contains(s) && s.getStyleId() == 5 ? s : point;
        }
        // in the coordinate system that the entry put in: its origin and its unit point
        List<?> xAxis = ((SketchShape) controller.getDocument().getCurrentModel().getChildren().get(0)).getChildren();
        SketchShape origin = (SketchShape) xAxis.get(0);
        // The unit point's radius is taken as the pixels per unit.
        double size = ((SketchShape) xAxis.get(1)).getRadius();
        assertEquals(3.5, (point.getX() - origin.getX()) / size, 1e-3);
        // Page y grows downward, so y = 2 is above the origin.
        assertEquals(2, (origin.getY() - point.getY()) / size, 1e-3);
        assertTrue(FrameEntries.paintedNear(page, (int) point.getX(), (int) point.getY()));
        FrameEntries.bar("撤销");
        assertFalse(shapes().contains(point));
    }
}

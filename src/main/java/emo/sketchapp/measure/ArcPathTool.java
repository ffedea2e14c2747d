/*
 * Computes and paints the outline of one geometry object of the sketch from the positions and
 * PointStates of the objects it depends on. repaint dispatches on the model's style id and reads
 * the other objects through their controllers; stateOf repaints grouped ones first. It writes the
 * result into this view's PointState, the coords array and the Shape outline, and for point kinds
 * it writes the position back into the model's opacity and rotation. getShape recomputes lazily
 * while the ready flag set by setChanged is on. The inner Outline paints that shape scaled to the
 * page, with grid, ticks, selection band, arrows and label, and hit-tests against it.
 */
package emo.sketchapp.measure;

import emo.common.data.ObjectName;
import emo.doc.AngleUnit;
import emo.formula.expr.FormulaEvaluator;
import emo.sketchapp.animation.motion.PathBuilder;
import emo.sketchapp.editor2.Drawable;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.SketchUtils;
import emo.text.font.FontFactory;
import emo.text.font.GraphicsContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 几何对象（点、线、圆、弧、多边形、轨迹）的视图，其轮廓数据保存在 PointState 中。
 * Points, the straight kinds, the circles, the ellipse, the arcs, the interiors, the locus and the
 * function graph are worked out from the objects they depend on each time the view is repainted;
 * other kinds have no outline yet.
 */
public class ArcPathTool extends SketchObject {

    // 直线、射线向两端延伸的长度
    private static final double EXTENT = 100000;

    // 函数图像的样本数量（选项中“新函数图像样本数量”的初值）
    private static final int PLOT_SAMPLES = 600;

    // 虚线线型（命令368）的虚实相间，以线宽为单位：实线、圆点、方点、短划线、点划线、长划线、长划线-点、长划线-点-点
    private static final float[][] DASHES = {null, {0, 2}, {1, 1}, {4, 3}, {4, 3, 1, 3}, {8, 3}, {8, 3, 1, 3},
            {8, 3, 1, 3, 1, 3}};

    /**
     * Holds the last outline in model coordinates. It is null when repaint found nothing to draw
     * or an input was missing.
     */
    private Shape outline;

    /**
     * Holds key coordinates as x, y pairs: a point's position, a line's two defining points, a
     * circle's or ellipse's centre, or a polygon's vertices. It grows for polygons with more than
     * two vertices and is never shrunk.
     */
    private float[] coords = new float[4];

    /**
     * Counts the valid entries of coords: 2, 4 or twice the vertex count. It is 0 after a repaint
     * that produced nothing.
     */
    private int coordCount;

    /**
     * Each view starts with its own empty PointState and hands an Outline to setDelegate for
     * painting and hit testing.
     */
    public ArcPathTool(StyledObject model, SketchLayerUI canvas) {
        super(model, canvas);
        attachment = new PointState();
        setDelegate(new Outline());
    }

    /**
     * 取得轮廓数据，没有时新建。
     */
    public PointState ensureShape() {
        if (attachment == null) {
            attachment = new PointState();
        }
        return attachment;
    }

    /**
     * Hands out the coords array itself, so callers read the live coordinates, valid up to
     * coordCount.
     */
    public float[] getDashPattern() {
        return coords;
    }

    public int getHandleIndex() {
        return coordCount;
    }

    /**
     * setChanged(true) marks the outline stale so that the next getShape recomputes it; isInvalid
     * reports the same flag.
     */
    public void setChanged(boolean changed) {
        ready = changed;
    }

    /**
     * 向上一层：变换所得对象（模型的层号非 0）取其原象（第一个子对象）的视图，
     * 动画与运动控制台由此找到第 0 层的对象。
     */
    public SketchObject copy() {
        // Index 0 means the object is not a transform image and gives null. Otherwise the view of
        // the first child is returned, cast to SketchObject.
        return model.getIndex() == 0 ? null
                : (SketchObject) canvas.getControllerFor((StyledObject) model.getChildren().get(0));
    }

    public boolean isInvalid() {
        return ready;
    }

    public Shape getShape() {
        // Recomputes only while marked stale; otherwise the cached outline is returned, and it may
        // be null.
        if (ready) {
            repaint();
        }
        return outline;
    }

    public Rectangle2D getBounds2D() {
        // A missing outline gives an empty rectangle at the origin rather than null.
        Shape shape = getShape();
        return shape == null ? new Rectangle2D.Double() : shape.getBounds2D();
    }

    /**
     * Works the outline out again from the objects the model depends on.
     */
    public void repaint() {
        // Everything is reset first, so any early return below leaves no outline and no
        // coordinates. Painting and hit testing both read that as nothing to show.
        ready = false;
        outline = null;
        coordCount = 0;
        if (model == null) {
            return;
        }
        int style = model.getStyleId();
        List children = model.getChildren();
        PointState state = ensureShape();
        // A point is moved by placePoint first. Its state's centre, start and end then all take
        // that one position, and the outline is a zero-length line there, which hit testing
        // measures with ptSegDist.
        if (SketchUtils.isPrimitiveType(style)) {
            placePoint(style, children);
            double x = model.getOpacity();
            double y = model.getRotation();
            state.setCenterPoint(x, y);
            state.setStartPoint(x, y);
            state.setEndPoint(x, y);
            coords[0] = (float) x;
            coords[1] = (float) y;
            coordCount = 2;
            outline = new Line2D.Double(x, y, x, y);
        } else if (isStraight(style) && children != null && children.size() >= 2) {
            Point2D start = positionOf((StyledObject) children.get(0));
            Point2D end = positionOf((StyledObject) children.get(1));
            if (style == 196609 || style == 196610) {
                // 平行线、垂线：线类对象给出方向，另一个点是经过的点，两者先后不定
                int line = SketchUtils.isAnchorKind(((StyledObject) children.get(0)).getStyleId()) ? 0 : 1;
                PointState base = stateOf((StyledObject) children.get(line));
                end = positionOf((StyledObject) children.get(1 - line));
                // If the direction-giving line has no view, no line is produced.
                if (base == null) {
                    return;
                }
                double dx = base.getEndPoint().getX() - base.getStartPoint().getX();
                double dy = base.getEndPoint().getY() - base.getStartPoint().getY();
                // For 196609 the direction is the base line's end minus its start. 196610 turns it
                // a quarter turn, (dx, dy) to (-dy, dx), so (3, 1) becomes (-1, 3). The new line
                // starts at the other object's position.
                if (style == 196610) {
                    double t = dx;
                    dx = -dy;
                    dy = t;
                }
                start = end;
                end = new Point2D.Double(start.getX() + dx, start.getY() + dy);
            } else if (style == 131073) {
                // 角平分线：第二个点是顶点，射线平分另两点与顶点所成的角
                Point2D other = children.size() > 2 ? positionOf((StyledObject) children.get(2)) : null;
                if (start == null || end == null || other == null) {
                    return;
                }
                // a and c are the directions from the vertex to the first and third points, and
                // the sum of their unit vectors points along the bisector. For example, directions
                // 0 and π/2 give (1, 1).
                double a = GeometryUtil.angleOf(end.getX(), end.getY(), start.getX(), start.getY());
                double c = GeometryUtil.angleOf(end.getX(), end.getY(), other.getX(), other.getY());
                double dx = Math.cos(a) + Math.cos(c);
                double dy = Math.sin(a) + Math.sin(c);
                // 平角的平分线垂直于两边
                if (Math.abs(dx) < 1e-9 && Math.abs(dy) < 1e-9) {
                    dx = -Math.sin(a);
                    dy = Math.cos(a);
                }
                // The sum is scaled so that the second point of the bisector lies as far from the
                // vertex as the first point does. The fallback above keeps hypot from being 0.
                double arm = start.distance(end) / Math.hypot(dx, dy);
                start = end;
                end = new Point2D.Double(start.getX() + dx * arm, start.getY() + dy * arm);
            }
            // positionOf gives null for an object without a view, and then the line is left
            // undrawn.
            if (start == null || end == null) {
                return;
            }
            state.setStartPoint(start.getX(), start.getY());
            state.setEndPoint(end.getX(), end.getY());
            // The line's angle is stored as the state's rotation, and its defining points as start
            // and end.
            state.setRotation(GeometryUtil.angleOf(start.getX(), start.getY(), end.getX(), end.getY()));
            double length = GeometryUtil.distance(start.getX(), start.getY(), end.getX(), end.getY());
            // This is the unit direction. A zero-length line gives (0, 0), so both handles
            // collapse onto the start.
            double ux = length == 0 ? 0 : (end.getX() - start.getX()) / length;
            double uy = length == 0 ? 0 : (end.getY() - start.getY()) / length;
            // The handles are the drawn ends. A segment (65536) runs from start to end, and the
            // rays (131072 and the bisector 131073) run EXTENT past the start. The other straight
            // kinds reach EXTENT both ways. For example, start (0, 0) and end (3, 4) give a unit
            // vector of (0.6, 0.8) and a ray end of (60000, 80000).
            if (style == 65536) {
                state.setHandleA(start.getX(), start.getY());
                state.setHandleB(end.getX(), end.getY());
            } else if (style == 131072 || style == 131073) {
                state.setHandleA(start.getX(), start.getY());
                state.setHandleB(start.getX() + ux * EXTENT, start.getY() + uy * EXTENT);
            } else {
                state.setHandleA(start.getX() - ux * EXTENT, start.getY() - uy * EXTENT);
                state.setHandleB(start.getX() + ux * EXTENT, start.getY() + uy * EXTENT);
            }
            // coords keeps the defining points, not the extended handles.
            coords[0] = (float) start.getX();
            coords[1] = (float) start.getY();
            coords[2] = (float) end.getX();
            coords[3] = (float) end.getY();
            coordCount = 4;
            // 轮廓是路径，与其他几何对象一样（交点的判断按路径读取它）
            PathBuilder path = new PathBuilder();
            path.moveTo(state.getHandleA().getX(), state.getHandleA().getY());
            path.lineTo(state.getHandleB().getX(), state.getHandleB().getY());
            outline = path;
        } else if (SketchUtils.isOriginKind(style) && model.getIndex() != 0 && children != null) {
            // 圆的像：圆心取其像，缩放时半径乘以比
            PointState base = stateOf((StyledObject) children.get(0));
            if (base == null) {
                return;
            }
            // ratio stays 1 unless imageOf applies a dilation, which sets it to the factor's
            // absolute value. A radius of 2 dilated by -3 becomes 6.
            double[] ratio = {1};
            Point2D center = imageOf(children, base.getCenterPoint().getX(), base.getCenterPoint().getY(), ratio);
            double radius = base.getScale() * ratio[0];
            state.setCenterPoint(center.getX(), center.getY());
            state.setScale(radius);
            outline = new Ellipse2D.Double(center.getX() - radius, center.getY() - radius, radius * 2, radius * 2);
        } else if ((style == 262144 || style == 262145 || style == 262146) && children != null
                && children.size() >= 2) {
            // The circle kinds take whichever child is a point as the centre. 262144 passes
            // through the other point, and 262145 takes the other object's start-to-end length as
            // radius. 262146 takes a segment's length, or else the other object's line width.
            StyledObject first = (StyledObject) children.get(0);
            StyledObject second = (StyledObject) children.get(1);
            // 圆心是两个对象中的点
            if (!SketchUtils.isPrimitiveType(first.getStyleId())) {
                StyledObject t = first;
                first = second;
                second = t;
            }
            Point2D center = positionOf(first);
            double radius;
            if (style == 262144) {
                Point2D on = positionOf(second);
                radius = GeometryUtil.distance(center.getX(), center.getY(), on.getX(), on.getY());
            } else if (style == 262145) {
                PointState side = stateOf(second);
                if (side == null) {
                    return;
                }
                radius = GeometryUtil.distance(side.getStartPoint().getX(), side.getStartPoint().getY(),
                        side.getEndPoint().getX(), side.getEndPoint().getY());
            } else if (second.getStyleId() == 65536) {
                // 半径是线段的长
                PointState side = stateOf(second);
                if (side == null) {
                    return;
                }
                radius = side.getStartPoint().distance(side.getEndPoint());
            } else {
                radius = second.getLineWidth();
            }
            // A NaN or negative radius leaves the circle undrawn.
            if (Double.isNaN(radius) || radius < 0) {
                return;
            }
            state.setCenterPoint(center.getX(), center.getY());
            state.setScale(radius);
            coords[0] = (float) center.getX();
            coords[1] = (float) center.getY();
            coordCount = 2;
            outline = new Ellipse2D.Double(center.getX() - radius, center.getY() - radius, radius * 2, radius * 2);
        } else if (style == 262147 && children != null && children.size() >= 3) {
            // 椭圆：前两个点是焦点，第三个点在椭圆上；长短半轴存为 offsetX、offsetY，倾角存为 skew
            Point2D f1 = positionOf((StyledObject) children.get(0));
            Point2D f2 = positionOf((StyledObject) children.get(1));
            Point2D on = positionOf((StyledObject) children.get(2));
            // The sum of the focal distances is 2a, and b is sqrt(a² - c²) with c half the focal
            // distance, clamped at 0. Foci (-3, 0) and (3, 0) with point (0, 4) give a = 5 and b =
            // 4.
            double a = (on.distance(f1) + on.distance(f2)) / 2;
            double b = Math.sqrt(Math.max(0, a * a - f1.distanceSq(f2) / 4));
            double cx = (f1.getX() + f2.getX()) / 2;
            double cy = (f1.getY() + f2.getY()) / 2;
            state.setCenterPoint(cx, cy);
            state.setOffset(a, b, 0);
            state.setSkew(GeometryUtil.angleOf(f1.getX(), f1.getY(), f2.getX(), f2.getY()));
            coords[0] = (float) cx;
            coords[1] = (float) cy;
            coordCount = 2;
            // The axis-aligned ellipse round the centre is turned about the centre by the angle
            // from the first focus to the second.
            outline = AffineTransform.getRotateInstance(state.getSkew(), cx, cy)
                    .createTransformedShape(new Ellipse2D.Double(cx - a, cy - b, a * 2, b * 2));
        } else if (SketchUtils.isTangentKind(style) && children != null && children.size() >= 3) {
            placeArc(style, children, state);
        } else if (SketchUtils.isDrawPointKind(style) && children != null && children.size() >= 1) {
            placeInterior(style, children, state);
        } else if (style == 393216 && children != null && children.size() >= 2) {
            outline = traceLocus((StyledObject) children.get(0), (StyledObject) children.get(1));
        } else if (style == 655360 && children != null && children.size() >= 2) {
            plot(children);
        }
        // Clearing the group flag stops stateOf in other views from forcing a repaint through this
        // model. The early returns above skip this step, so the flag stays set after a failed
        // computation.
        model.setGroup(false);
    }

    /**
     * 圆弧：三点弧（720897）从第一个点经第二个点到第三个点；两点＋圆弧（720896）在它的圆上，从第一个
     * 点逆时针到第二个点；720898 见 placeEllipticArc。圆心、半径、起始角和张角（度，屏幕上顺时针为
     * 正）存入 PointState。
     */
    private void placeArc(int style, List children, PointState state) {
        Point2D center;
        double radius;
        double start;
        double sweep;
        if (style == 720897) {
            Point2D a = positionOf((StyledObject) children.get(0));
            Point2D b = positionOf((StyledObject) children.get(1));
            Point2D c = positionOf((StyledObject) children.get(2));
            if (a == null || b == null || c == null) {
                return;
            }
            // The centre is the circumcentre of the three points, and the arc starts at the first
            // point.
            center = GeometryUtil.circumcenter(a.getX(), a.getY(), b.getX(), b.getY(), c.getX(), c.getY());
            // 三点共线时没有圆
            if (Double.isNaN(center.getX()) || Double.isInfinite(center.getX())) {
                return;
            }
            radius = center.distance(a);
            start = degreesOf(center, a);
            sweep = turn(degreesOf(center, c) - start);
            // If the second point lies beyond the sweep from the first point to the third, the arc
            // must go the other way: it starts at the third point and takes the rest of the
            // circle. For example, a at 0°, c at 90° and b at 180° give a sweep of 90 with b
            // outside it, so start becomes 90 and sweep 270.
            if (turn(degreesOf(center, b) - start) > sweep) {
                start = degreesOf(center, c);
                sweep = 360 - sweep;
            }
        } else if (style == 720896) {
            Point2D[] ends = new Point2D[2];
            PointState round = curveAndEnds(children, false, ends);
            if (round == null) {
                return;
            }
            center = round.getCenterPoint();
            radius = round.getScale();
            // Angles grow clockwise on screen. Starting at the second end and sweeping positively
            // to the first therefore traces the counterclockwise arc from the first end to the
            // second.
            start = degreesOf(center, ends[1]);
            sweep = turn(degreesOf(center, ends[0]) - start);
            // 线段＋圆弧的角标取两边所夹的一段，不过平角
            if (sweep > 180 && marksAngle(children)) {
                start = degreesOf(center, ends[0]);
                sweep = 360 - sweep;
            }
        } else {
            placeEllipticArc(children, state);
            return;
        }
        // The start angle goes into bendAngle and the sweep into bendRadius; arcPath reads them
        // back and records the start and end points.
        state.setCenterPoint(center.getX(), center.getY());
        state.setScale(radius);
        state.setBendAngle(start);
        state.setBendRadius(sweep);
        outline = arcPath(state, 0);
    }

    /**
     * Whether the arc marks an angle (线段＋圆弧): its two ends are where two sides of the angle, segments
     * from its vertex, cross its circle, which is drawn about the vertex.
     */
    private static boolean marksAngle(List children) {
        StyledObject circle = (StyledObject) children.get(2);
        List about = circle.getChildren();
        // The third child is taken as the circle. Each of the first two must be a line-circle
        // crossing (style 9 or 10) whose second object is that circle and whose first object has
        // the circle's first defining object among its own. Any other shape gives false.
        for (int i = 0; i < 2; i++) {
            List crossing = ((StyledObject) children.get(i)).getChildren();
            int style = ((StyledObject) children.get(i)).getStyleId();
            if (style != 9 && style != 10 || about == null || crossing == null || crossing.get(1) != circle
                    || !((StyledObject) crossing.get(0)).getChildren().contains(about.get(0))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 椭圆上的弧（720898）：在它的椭圆上从第一个点逆时针到第二个点；起止按椭圆的离心角（度）存入
     * PointState，连同圆心、长短半轴和倾角。
     */
    private void placeEllipticArc(List children, PointState state) {
        Point2D[] ends = new Point2D[2];
        PointState base = curveAndEnds(children, true, ends);
        if (base == null) {
            return;
        }
        Point2D c = base.getCenterPoint();
        double a = base.getOffsetX();
        double b = base.getOffsetY();
        double tilt = base.getSkew();
        // The eccentric angles of the two ends are measured the same way as for the circular arc:
        // start at the second end, then sweep in [0, 360) to the first.
        double start = eccentricOf(ends[1], c, a, b, tilt);
        double sweep = turn(eccentricOf(ends[0], c, a, b, tilt) - start);
        state.setCenterPoint(c.getX(), c.getY());
        state.setOffset(a, b, 0);
        state.setSkew(tilt);
        state.setBendAngle(start);
        state.setBendRadius(sweep);
        PathBuilder path = new PathBuilder();
        // One line segment is used per 5° of sweep, with at least 2. A 90° arc gives 18 segments
        // and 19 points.
        int steps = Math.max(2, (int) Math.ceil(sweep / 5));
        for (int i = 0; i <= steps; i++) {
            Point2D p = pointOn(state, Math.toRadians(start + sweep * i / steps));
            double x = p.getX();
            double y = p.getY();
            if (i == 0) {
                state.setStartPoint(x, y);
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // The end point is set on every step, so it ends up holding the last sample.
            state.setEndPoint(x, y);
        }
        outline = path;
    }

    /**
     * The outline of the arc's curve (its ellipse, or else its circle) among the children, null
     * when it or one of the two points that end the arc is missing; ends takes the two points.
     */
    private PointState curveAndEnds(List children, boolean ellipse, Point2D[] ends) {
        StyledObject curve = null;
        int found = 0;
        // The last child of the curve kind wins. The first two other children become the ends.
        for (int i = 0; i < children.size(); i++) {
            StyledObject child = (StyledObject) children.get(i);
            if (ellipse ? child.getStyleId() == 262147 : SketchUtils.isOriginKind(child.getStyleId())) {
                curve = child;
            } else if (found < 2) {
                ends[found++] = positionOf(child);
            }
        }
        PointState state = curve == null ? null : stateOf(curve);
        // Fewer than two ends, or an end without a position, gives null even when the curve was
        // found.
        return found < 2 || ends[0] == null || ends[1] == null ? null : state;
    }

    /** 椭圆上离心角为 t（弧度）的点。 */
    private static Point2D pointOn(PointState s, double t) {
        Point2D c = s.getCenterPoint();
        double tilt = s.getSkew();
        // This is the parametric ellipse (a cos t, b sin t), rotated by the tilt and moved to the
        // centre. With tilt 0 and t = π/2 it gives (cx, cy + b).
        return new Point2D.Double(c.getX() + s.getOffsetX() * Math.cos(t) * Math.cos(tilt) - s.getOffsetY() * Math.sin(t) * Math.sin(tilt),
                c.getY() + s.getOffsetX() * Math.cos(t) * Math.sin(tilt) + s.getOffsetY() * Math.sin(t) * Math.cos(tilt));
    }

    /** 点在椭圆上的离心角，度，[0, 360)。 */
    private static double eccentricOf(Point2D p, Point2D c, double a, double b, double tilt) {
        double dx = p.getX() - c.getX();
        double dy = p.getY() - c.getY();
        // The offset is rotated back by the tilt into the ellipse's own axes, and atan2 is then
        // taken of the coordinates divided by the semi-axes. This inverts pointOn for points on
        // the ellipse.
        double u = dx * Math.cos(tilt) + dy * Math.sin(tilt);
        double v = -dx * Math.sin(tilt) + dy * Math.cos(tilt);
        return turn(Math.toDegrees(Math.atan2(v / b, u / a)));
    }

    /**
     * 内部：多边形内部（327681）以各点为顶点；圆、椭圆内部（327680、327684）取其轮廓；扇形和弓形内部
     * （327682、327683）取其圆弧，扇形连到圆心，弓形连成弦。
     */
    private void placeInterior(int style, List children, PointState state) {
        if (style == 327681) {
            PathBuilder polygon = new PathBuilder();
            // coords grows to hold every vertex, so coordCount, not the array's length, tells how
            // many entries are in use.
            if (coords.length < children.size() * 2) {
                coords = new float[children.size() * 2];
            }
            for (int i = 0; i < children.size(); i++) {
                Point2D p = positionOf((StyledObject) children.get(i));
                // A vertex without a position stops the polygon with no outline, and coordCount
                // stays 0 even though coords may already hold earlier vertices.
                if (p == null) {
                    return;
                }
                if (i == 0) {
                    polygon.moveTo(p.getX(), p.getY());
                } else {
                    polygon.lineTo(p.getX(), p.getY());
                }
                coords[i * 2] = (float) p.getX();
                coords[i * 2 + 1] = (float) p.getY();
            }
            polygon.closePath();
            coordCount = children.size() * 2;
            outline = polygon;
            return;
        }
        // The other interiors copy every stored parameter from their border's state, so this state
        // can be read like the border's own.
        StyledObject border = (StyledObject) children.get(0);
        PointState base = stateOf(border);
        if (base == null) {
            return;
        }
        state.setCenterPoint(base.getCenterPoint().getX(), base.getCenterPoint().getY());
        state.setScale(base.getScale());
        state.setOffset(base.getOffsetX(), base.getOffsetY(), 0);
        state.setSkew(base.getSkew());
        state.setBendAngle(base.getBendAngle());
        state.setBendRadius(base.getBendRadius());
        if (style == 327682 || style == 327683) {
            // A sector (327682) closes through the centre, and a circular segment (327683) closes
            // along the chord.
            outline = arcPath(state, style == 327682 ? 2 : 1);
        } else {
            // Circle and ellipse interiors take the border view's outline as their shape.
            outline = canvas.getControllerFor(border).getShape();
        }
    }

    /**
     * 圆弧的折线：close 为 0 时不闭合，1 时以弦闭合，2 时经圆心闭合成扇形。
     */
    private PathBuilder arcPath(PointState state, int close) {
        PathBuilder path = new PathBuilder();
        Point2D c = state.getCenterPoint();
        double r = state.getScale();
        // Steps are counted as for the elliptic arc: one per 5° of the sweep's magnitude, at least
        // 2.
        int steps = Math.max(2, (int) Math.ceil(Math.abs(state.getBendRadius()) / 5));
        // A sector path starts at the centre, so the first arc point becomes a line from it
        // instead of a move.
        if (close == 2) {
            path.moveTo(c.getX(), c.getY());
        }
        for (int i = 0; i <= steps; i++) {
            double a = Math.toRadians(state.getBendAngle() + state.getBendRadius() * i / steps);
            double x = c.getX() + r * Math.cos(a);
            double y = c.getY() + r * Math.sin(a);
            if (i == 0) {
                state.setStartPoint(x, y);
                if (close != 2) {
                    path.moveTo(x, y);
                    continue;
                }
            }
            path.lineTo(x, y);
            state.setEndPoint(x, y);
        }
        // Closing the path draws the chord or, for a sector, the second radius back to the centre.
        if (close != 0) {
            path.closePath();
        }
        return path;
    }

    /** 从圆心看点的方向，度，[0, 360)。 */
    private static double degreesOf(Point2D center, Point2D p) {
        return turn(Math.toDegrees(Math.atan2(p.getY() - center.getY(), p.getX() - center.getX())));
    }

    private static double turn(double degrees) {
        // Java's % keeps the dividend's sign, so -30 % 360 is -30 and the fix-up turns it into
        // 330; 720 gives 0.
        double d = degrees % 360;
        return d < 0 ? d + 360 : d;
    }

    /**
     * 轨迹：主动点（第一个对象）在它的路径上从参数 spacing 走到 letterSpacing，从动点（第二个对象）
     * 经过的位置连成折线；取样后主动点回到原处。
     */
    private Shape traceLocus(StyledObject driver, StyledObject traced) {
        List chain = new ArrayList();
        // markPathTo collects the objects lying between the driver and the traced point. Without
        // such a chain there is no locus.
        if (!SketchUtils.markPathTo(driver, traced, chain, 0)) {
            return null;
        }
        StyledObject[] order = (StyledObject[]) chain.toArray(new StyledObject[chain.size()]);
        // reposition repaints the chain in this sorted order.
        SketchUtils.quickSortByLevel(order, 0, order.length - 1);
        // The driver's own parameter is saved so that it can be restored after sampling.
        double at = driver.getScaleX();
        double from = model.getSpacing();
        double to = model.getLetterSpacing();
        PathBuilder path = new PathBuilder();
        // Takes 101 samples, i from 0 to 100, evenly spaced from spacing to letterSpacing. A range
        // of 0 to 1 steps by 0.01.
        for (int i = 0; i <= 100; i++) {
            driver.setScaleX(from + (to - from) * i / 100);
            reposition(order);
            Point2D p = positionOf(traced);
            // A sample where the traced point has no position ends the locus there, keeping the
            // part already drawn.
            if (p == null) {
                break;
            }
            if (i == 0) {
                path.moveTo(p.getX(), p.getY());
            } else {
                path.lineTo(p.getX(), p.getY());
            }
        }
        // Restoring the parameter and repainting again leaves the chain at the driver's real
        // position rather than at the last sample.
        driver.setScaleX(at);
        reposition(order);
        return path;
    }

    private void reposition(StyledObject[] order) {
        for (int i = 0; i < order.length; i++) {
            // Objects without a view are skipped.
            SketchController view = canvas.getControllerFor(order[i]);
            if (view != null) {
                view.repaint();
            }
        }
    }

    /**
     * 函数图像：在坐标系里按函数取点（GeometryUtil.pointAlong），自变量取图像的范围，没有范围时取遍页面所见的范围：
     * y = f(x) 取横向，x = f(y) 取纵向（其轴的单位点给出单位长度），极坐标取一周。
     */
    private void plot(List children) {
        // The first child is the function. The second is the coordinate system, whose first two
        // children are its axes.
        StyledObject function = (StyledObject) children.get(0);
        StyledObject grid = (StyledObject) children.get(1);
        List axes = grid.getChildren();
        if (axes == null || axes.size() < 2 || stateOf((StyledObject) axes.get(0)) == null
                || stateOf((StyledObject) axes.get(1)) == null) {
            return;
        }
        // For the graph, the range's start is stored as letterSpacing and its end as spacing.
        double from = model.getLetterSpacing();
        double to = model.getSpacing();
        // Integer.MAX_VALUE in either bound means no range is set, and the visible page then
        // decides it.
        if (from == Integer.MAX_VALUE || to == Integer.MAX_VALUE) {
            // Alignment 1 reads the second axis and the others read the first. The axis's first
            // child is the origin, and the radius of its second child is the unit length.
            List axis = ((StyledObject) axes.get(function.getAlignment() == 1 ? 1 : 0)).getChildren();
            Point2D origin = positionOf((StyledObject) axis.get(0));
            double unit = ((StyledObject) axis.get(1)).getRadius();
            java.awt.Rectangle page = canvas.getVisibleBounds2();
            // Alignments other than 0 and 1 keep this full turn, 0 to 2π.
            from = 0;
            to = Math.PI * 2;
            if (function.getAlignment() == 0) {
                // For example, page x from 0 to 600 with origin x 300 and unit 50 gives a range of
                // -6 to 6.
                from = (page.getMinX() - origin.getX()) / unit;
                to = (page.getMaxX() - origin.getX()) / unit;
            } else if (function.getAlignment() == 1) {
                // Page y grows downward, so the page's top gives the largest value. Origin y 200,
                // unit 50 and page y 0 to 400 give -4 to 4.
                from = (origin.getY() - page.getMaxY()) / unit;
                to = (origin.getY() - page.getMinY()) / unit;
            }
        }
        PathBuilder graph = new PathBuilder();
        boolean pen = false;
        for (int i = 0; i <= PLOT_SAMPLES; i++) {
            // Takes PLOT_SAMPLES + 1 samples. pen carries whether the previous sample was defined,
            // so an undefined one breaks the graph into pieces.
            pen = extend(graph, GeometryUtil.pointAlong(from + (to - from) * i / PLOT_SAMPLES, this, null), pen);
        }
        outline = graph;
    }

    /**
     * 把取样的曲线连到 p；p 无定义（解析或取值失败）时断开。Gives whether the curve goes on from p.
     */
    private static boolean extend(PathBuilder curve, Point2D p, boolean pen) {
        // NaN or infinite coordinates count as undefined, just like a null point.
        if (p == null || Double.isNaN(p.getX()) || Double.isNaN(p.getY()) || Double.isInfinite(p.getX())
                || Double.isInfinite(p.getY())) {
            return false;
        }
        if (pen) {
            curve.lineTo(p.getX(), p.getY());
        } else {
            curve.moveTo(p.getX(), p.getY());
        }
        return true;
    }

    private static boolean isStraight(int style) {
        // Covers the segment, the rays, the line kinds including parallel and perpendicular, and
        // the two axes 524288 and 524289.
        return style == 65536 || style == 131072 || style == 131073 || style == 196608 || style == 196609
                || style == 196610 || style == 524288 || style == 524289;
    }

    /**
     * A point on an object (style 1) sits at its parameter along the object, a midpoint (style 2)
     * halfway along what it depends on, an intersection (style 3) where its two straight objects
     * cross (9 and 10 where a line and a circle or ellipse cross, 14 and 15 where two such curves do, 11
     * and 12 where the tangents from a point touch a circle or ellipse, 13 at the foot of the
     * perpendicular from a point), a unit
     * point (6 to 8) its radius from the origin, a plotted point (5) at its coordinates in its
     * coordinate system, the image of a point under a transform (the index bits) where the
     * transform takes its first object; any other point keeps its own position.
     */
    private void placePoint(int style, List children) {
        // With no defining objects, a point keeps its stored position.
        if (children == null || children.size() == 0) {
            return;
        }
        // A non-zero index makes the point a transform image: the first child's position is mapped
        // by imageOf and stored as the model's position.
        if (model.getIndex() != 0) {
            Point2D p = positionOf((StyledObject) children.get(0));
            p = imageOf(children, p.getX(), p.getY(), null);
            model.setOpacity((float) p.getX());
            model.setRotation((float) p.getY());
        } else if (style == 1) {
            StyledObject path = (StyledObject) children.get(0);
            // A point on an object is moved only when that object has a state, and it is placed by
            // pointAt at the stored parameter scaleX. Otherwise it stays where it was.
            Point2D on = stateOf(path) == null ? null
                    : GeometryUtil.pointAt(model.getScaleX(), canvas.getControllerFor(path), null);
            if (on != null) {
                model.setOpacity((float) on.getX());
                model.setRotation((float) on.getY());
            }
        } else if (style == 2) {
            Point2D a;
            Point2D b;
            // Takes the midpoint of two points, or with one child the midpoint of that object's
            // start and end. (0, 0) and (4, 2) give (2, 1).
            if (children.size() >= 2) {
                a = positionOf((StyledObject) children.get(0));
                b = positionOf((StyledObject) children.get(1));
            } else {
                PointState side = stateOf((StyledObject) children.get(0));
                if (side == null) {
                    return;
                }
                a = side.getStartPoint();
                b = side.getEndPoint();
            }
            model.setOpacity((float) ((a.getX() + b.getX()) / 2));
            model.setRotation((float) ((a.getY() + b.getY()) / 2));
        } else if (style == 6 || style == 7 || style == 8) {
            // 单位点：8 在原点右方，7、6 在原点上方，离原点各自的 radius；7、6 经 8 或 x 轴连到原点
            StyledObject origin = (StyledObject) children.get(0);
            // For 7 and 6, the first child's first child is taken as the origin whenever the first
            // child has children.
            if (style != 8 && origin.getChildren() != null) {
                origin = (StyledObject) origin.getChildren().get(0);
            }
            Point2D o = positionOf(origin);
            // Page y grows downward, so unit points 6 and 7 sit radius above. With origin (100,
            // 100) and radius 50, 8 lands at (150, 100) and 6 at (100, 50).
            model.setOpacity((float) (style == 8 ? o.getX() + model.getRadius() : o.getX()));
            model.setRotation((float) (style == 8 ? o.getY() : o.getY() - model.getRadius()));
        } else if (style == 5) {
            // 绘制点：坐标系中以两个度量的值（按其单位）为坐标，或以自身存的两个数为坐标
            List axes = ((StyledObject) children.get(0)).getChildren();
            List xAxis = axes == null ? null : ((StyledObject) axes.get(0)).getChildren();
            if (xAxis == null || xAxis.size() < 2) {
                return;
            }
            Point2D o = positionOf((StyledObject) xAxis.get(0));
            double unit = ((StyledObject) xAxis.get(1)).getRadius();
            // The coordinates stored on the model are used unless a formula or two measured values
            // replace them.
            double x = model.getHeightValue();
            double y = model.getCornerRadius();
            if (model.getText() != null) {
                // 解析式：x（或 r）存于字体名，y（或 θ）存于文本，[n] 为第 n 个子对象的值
                x = valueOf(model.getFontName());
                y = valueOf(model.getText());
                // widthValue 1 marks polar coordinates: x is read as r and y as θ, converted in
                // the document's angle unit. r 2 with θ 90° gives about (0, 2).
                if (model.getWidthValue() == 1) {
                    double theta = FormulaUtil.angleToRadiansRaw(y, model.getPaintStyle());
                    y = x * Math.sin(theta);
                    x = x * Math.cos(theta);
                }
            } else if (children.size() >= 3) {
                StyledObject first = (StyledObject) children.get(1);
                StyledObject second = (StyledObject) children.get(2);
                // With two measured objects, their line widths are taken as the coordinates,
                // adjusted by their units.
                x = FormulaUtil.adjustByUnit(first, first.getLineWidth());
                y = FormulaUtil.adjustByUnit(second, second.getLineWidth());
            }
            // Coordinates go to the page as origin plus value times unit, with y subtracted. x 2
            // and y 3 with unit 50 and origin (300, 200) give (400, 50).
            model.setOpacity((float) (o.getX() + x * unit));
            model.setRotation((float) (o.getY() - y * unit));
        } else if (SketchUtils.isIntersectionKind(style) && children.size() >= 2) {
            Point2D cross = crossingOf(style, (StyledObject) children.get(0), (StyledObject) children.get(1));
            // 没有交点时点无定义：不画，也点不中
            setEnabled(cross != null);
            if (cross != null) {
                model.setOpacity((float) cross.getX());
                model.setRotation((float) cross.getY());
            }
        }
    }

    /**
     * 两条直的对象的交点（3），线与圆或椭圆的两个交点（9、10：沿线的方向先到的、后到的），两个圆或椭圆的
     * 两个交点（14、15），
     * 过点的切线与圆或椭圆的两个切点（11、12），点到线的垂足（13）；null where there is none.
     */
    private Point2D crossingOf(int style, StyledObject first, StyledObject second) {
        // 线或点在前，圆在后
        if (style != 14 && style != 15
                && (SketchUtils.isConicKind(first.getStyleId()) || SketchUtils.isPrimitiveType(second.getStyleId()))) {
            // The line or point is swapped to first place and the curve to second. 14 and 15 keep
            // their order, because the line between the two centres decides which crossing is
            // upper.
            StyledObject t = first;
            first = second;
            second = t;
        }
        PointState r = stateOf(second);
        // Kinds 11 to 13 take a point and a curve or a line rather than two curves.
        if (style >= 11 && style <= 13) {
            Point2D p = positionOf(first);
            if (r == null || p == null) {
                return null;
            }
            if (style == 13) {
                Point2D s = r.getStartPoint();
                Point2D e = r.getEndPoint();
                double dx = e.getX() - s.getX();
                double dy = e.getY() - s.getY();
                // t is p's projection onto s to e, in units of the line's length; a zero-length
                // line gives NaN and no foot. With s (0, 0), e (4, 0) and p (1, 3), t is 0.25 and
                // the foot is (1, 0).
                double t = ((p.getX() - s.getX()) * dx + (p.getY() - s.getY()) * dy) / (dx * dx + dy * dy);
                return Double.isNaN(t) ? null : new Point2D.Double(s.getX() + t * dx, s.getY() + t * dy);
            }
            Point2D c = r.getCenterPoint();
            // 椭圆在它自己的坐标系里是半径为长半轴的圆，切点在那里的方向角就是它的离心角
            Point2D q = elliptic(second) ? frameOf(r).transform(p, null) : new Point2D.Double(p.getX() - c.getX(), p.getY() - c.getY());
            double radius = elliptic(second) ? r.getOffsetX() : r.getScale();
            double d = q.distance(0, 0);
            // 点在圆内时没有切线
            if (d < radius || d == 0) {
                return null;
            }
            // The tangent point lies acos(radius / d) to either side of the direction to p: 11
            // adds the angle and 12 subtracts it. A point at distance 2 from a circle of radius 1
            // gives ±60°.
            double angle = GeometryUtil.angleOf(0, 0, q.getX(), q.getY())
                    + (style == 11 ? Math.acos(radius / d) : -Math.acos(radius / d));
            return elliptic(second) ? pointOn(r, angle)
                    : new Point2D.Double(c.getX() + radius * Math.cos(angle), c.getY() + radius * Math.sin(angle));
        }
        // All remaining kinds need both states.
        PointState l = stateOf(first);
        if (l == null || r == null) {
            return null;
        }
        Point2D c = r.getCenterPoint();
        // Two circles use the GeometryUtil helpers, while any ellipse or elliptic arc goes to the
        // sampled search in conicCrossing.
        if (style == 14 || style == 15) {
            if (elliptic(first) || elliptic(second)) {
                return conicCrossing(style == 14, first, l, second, r);
            }
            Point2D c1 = l.getCenterPoint();
            Point2D cross = style == 14
                    ? GeometryUtil.circleCircleUpper(c1.getX(), c1.getY(), l.getScale(), c.getX(), c.getY(), r.getScale(), null)
                    : GeometryUtil.circleCircleLower(c1.getX(), c1.getY(), l.getScale(), c.getX(), c.getY(), r.getScale(), null);
            return cross != null && reaches(first, l, cross) && reaches(second, r, cross) ? cross : null;
        }
        Point2D a = l.getStartPoint();
        Point2D b = l.getEndPoint();
        double slope = GeometryUtil.slopeOf(a.getX(), a.getY(), b.getX(), b.getY());
        Point2D s = r.getStartPoint();
        Point2D e = r.getEndPoint();
        // An ellipse is crossed by lineEllipse. Otherwise 3 intersects two straight objects by
        // point and slope, and 9 and 10 pick the two line-circle crossings.
        Point2D cross = elliptic(second)
                ? lineEllipse(r, a, b, style == 9)
                : style == 3
                ? GeometryUtil.intersectLines(a.getX(), a.getY(), slope, s.getX(), s.getY(), GeometryUtil.slopeOf(s.getX(), s.getY(), e.getX(), e.getY()), null)
                : style == 9
                ? GeometryUtil.lineCircleIntersectPick(c.getX(), c.getY(), r.getScale(), a.getX(), a.getY(), b.getX(), b.getY(), slope, null)
                : GeometryUtil.lineCircleIntersectPickOpposite(c.getX(), c.getY(), r.getScale(), a.getX(), a.getY(), b.getX(), b.getY(), slope, null);
        // 平行线没有交点；交点还须在两个对象上：线段端点以外、射线起点后面、圆弧以外的不算
        return cross != null && reaches(first, l, cross) && reaches(second, r, cross) ? cross : null;
    }

    /** Whether the object is an ellipse or an arc on one: its state holds semi-axes and a tilt, not a radius. */
    private static boolean elliptic(StyledObject o) {
        return o.getStyleId() == 262147 || o.getStyleId() == 720898;
    }

    /**
     * The ellipse's own frame: moved to its centre, turned back by its tilt, its minor axis stretched
     * to the major; there the ellipse is a circle of radius a about the origin.
     */
    private static AffineTransform frameOf(PointState s) {
        // The steps apply right to left: translate, rotate by minus the tilt, then scale y by a /
        // b. For a = 4 and b = 2 with no tilt, the top point (0, 2) relative to the centre maps to
        // (0, 4).
        AffineTransform frame = AffineTransform.getScaleInstance(1, s.getOffsetX() / s.getOffsetY());
        frame.rotate(-s.getSkew());
        frame.translate(-s.getCenterPoint().getX(), -s.getCenterPoint().getY());
        return frame;
    }

    /**
     * Where the line through a and b crosses the ellipse of s, the first along the line's direction
     * or the later one; null where it misses. In the ellipse's frame the line stays a line, with the
     * same order along it, so the crossing's place along a to b is that on the circle.
     */
    private static Point2D lineEllipse(PointState s, Point2D a, Point2D b, boolean first) {
        // Both points move into the frame where the ellipse is the circle of radius a about the
        // origin. There, |p0 + t·d|² = a² is solved for t, with half = p0·d.
        double[] ends = {a.getX(), a.getY(), b.getX(), b.getY()};
        frameOf(s).transform(ends, 0, ends, 0, 2);
        double dx = ends[2] - ends[0];
        double dy = ends[3] - ends[1];
        double half = ends[0] * dx + ends[1] * dy;
        double disc = half * half - (dx * dx + dy * dy) * (ends[0] * ends[0] + ends[1] * ends[1] - s.getOffsetX() * s.getOffsetX());
        // The negated test also rejects a NaN discriminant.
        if (!(disc >= 0)) {
            return null;
        }
        // first takes the smaller t, the crossing met first going from a to b. For a circle of
        // radius 1 with a (-2, 0) and b (2, 0), t is 0.25 and 0.75, giving (-1, 0) and (1, 0).
        double t = (-half + (first ? -Math.sqrt(disc) : Math.sqrt(disc))) / (dx * dx + dy * dy);
        return new Point2D.Double(a.getX() + t * (b.getX() - a.getX()), a.getY() + t * (b.getY() - a.getY()));
    }

    /** Less than 0 inside the curve of o, 0 on it, more than 0 outside. */
    private static double level(StyledObject o, PointState s, Point2D p) {
        // For a circle, the level is the distance to the centre minus the radius; for an ellipse
        // it is the same measure taken in its frame.
        if (!elliptic(o)) {
            return p.distance(s.getCenterPoint()) - s.getScale();
        }
        return frameOf(s).transform(p, null).distance(0, 0) - s.getOffsetX();
    }

    /**
     * A crossing of two conics of which one at least is an ellipse or an arc on one, on both objects,
     * searched along that ellipse: of two or more, the one furthest to the left of the line from the
     * first object's centre to the second's (upper) or furthest to its right, or, where the centres
     * are one point, the first or the last found; a crossing alone only on its own side, as
     * circleCircleUpper and circleCircleLower give for two circles, or, where the centres are one
     * point, only as the upper; null where there is none.
     */
    private static Point2D conicCrossing(boolean upper, StyledObject first, PointState l, StyledObject second, PointState r) {
        // One ellipse, the first when both are, is walked in 720 steps of 0.5°. A change in the
        // sign of the other curve's level between two steps brackets a crossing.
        PointState e = elliptic(first) ? l : r;
        StyledObject other = elliptic(first) ? second : first;
        PointState o = elliptic(first) ? r : l;
        Point2D c1 = l.getCenterPoint();
        Point2D c2 = r.getCenterPoint();
        int steps = 720;
        Point2D best = null;
        double bestSide = 0;
        int found = 0;
        double sign = Math.signum(level(other, o, pointOn(e, 0)));
        for (int i = 0; i < steps; i++) {
            double from = 2 * Math.PI * i / steps;
            double to = 2 * Math.PI * (i + 1) / steps;
            double next = Math.signum(level(other, o, pointOn(e, to)));
            if (next == sign) {
                continue;
            }
            // 二分到交点
            for (int k = 0; k < 40; k++) {
                // Forty halvings shrink the half-degree bracket to a negligible width, and from
                // stays on the starting sign's side of the crossing.
                double mid = (from + to) / 2;
                if (Math.signum(level(other, o, pointOn(e, mid))) == sign) {
                    from = mid;
                } else {
                    to = mid;
                }
            }
            Point2D p = pointOn(e, from);
            // side is the cross product of c1 to c2 with c1 to p, so its sign tells which side of
            // the line between the centres p lies on.
            double side = (c2.getX() - c1.getX()) * (p.getY() - c1.getY()) - (c2.getY() - c1.getY()) * (p.getX() - c1.getX());
            if (reaches(first, l, p) && reaches(second, r, p)) {
                // With equal centres, a lower search lets each later crossing replace the one
                // before, while an upper search keeps the first.
                if (best == null || (c1.equals(c2) ? !upper : upper ? side > bestSide : side < bestSide)) {
                    best = p;
                    bestSide = side;
                }
                found++;
            }
            sign = next;
        }
        // With a single crossing, side 5 is returned for upper and gives null for lower.
        return found > 1 || (c1.equals(c2) ? upper : upper ? bestSide > 0 : bestSide < 0) ? best : null;
    }

    /**
     * Whether p, on the line, circle or ellipse of the object o, is on o: between a segment's ends, not
     * behind a ray's start, within an arc's sweep (for an arc on an ellipse, of eccentric angles).
     */
    private static boolean reaches(StyledObject o, PointState s, Point2D p) {
        if (o.getStyleId() == 720896 || o.getStyleId() == 720897) {
            // The angle from the arc's start, brought into [0, 360), must lie under the sweep, and
            // the 0.01° shift and 0.02° slack admit both ends. With start 30 and sweep 90, 120°
            // passes (90.01 < 90.02) and 120.05° fails.
            return turn(degreesOf(s.getCenterPoint(), p) - s.getBendAngle() + 0.01) < s.getBendRadius() + 0.02;
        }
        if (o.getStyleId() == 720898) {
            return turn(eccentricOf(p, s.getCenterPoint(), s.getOffsetX(), s.getOffsetY(), s.getSkew())
                    - s.getBendAngle() + 0.01) < s.getBendRadius() + 0.02;
        }
        // Only segments and rays are bounded, so every other object accepts any p.
        boolean ray = o.getStyleId() == 131072 || o.getStyleId() == 131073;
        if (!ray && o.getStyleId() != 65536) {
            return true;
        }
        Point2D a = s.getStartPoint();
        Point2D b = s.getEndPoint();
        double length = a.distance(b);
        // along is p's projection from a onto a to b, in length units. The 0.01 slack admits the
        // ends, and rays drop the upper bound.
        double along = ((p.getX() - a.getX()) * (b.getX() - a.getX()) + (p.getY() - a.getY()) * (b.getY() - a.getY())) / length;
        return along > -0.01 && (ray || along < length + 0.01);
    }

    /** The expression's value, each [n] in it the value of the model's n-th object; NaN where it does not parse. */
    private double valueOf(String expression) {
        FormulaEvaluator evaluator = GeometryUtil.getEvaluator();
        // The shared evaluator is locked across parse and evaluate, so no other block locked on it
        // can parse in between.
        synchronized (evaluator) {
            if (evaluator.parseExpression(FormulaUtil.substituteValues(model.getPaintStyle(), expression, model),
                    new StringBuffer(), new Point()) != 0) {
                return Double.NaN;
            }
            return evaluator.evaluate(0.0f, FormulaUtil.getAngleFlag(model.getPaintStyle()));
        }
    }

    /**
     * The image of (x, y) under the transform that the model's index bits name, with its
     * parameters from the objects after the first: translate, rotate, reflect about the mirror,
     * dilate. ratio, when given, takes the factor that lengths are multiplied by.
     */
    private Point2D imageOf(List children, double x, double y, double[] ratio) {
        double[] t = new double[3];
        if (model.getIndex() == 0x1000000) {
            // 平移：水平、垂直的偏移
            GeometryUtil.computeAxisOffsets(this, t);
            x += t[0];
            y += t[1];
        } else if (model.getIndex() == 0x2000000) {
            // 旋转：角度，中心
            GeometryUtil.computeBoundaries(this, t);
            // This rotates about (t[1], t[2]) by t[0] radians. With centre (0, 0) and π/2, (1, 0)
            // goes to (0, 1).
            double dx = x - t[1];
            double dy = y - t[2];
            x = t[1] + dx * Math.cos(t[0]) - dy * Math.sin(t[0]);
            y = t[2] + dx * Math.sin(t[0]) + dy * Math.cos(t[0]);
        } else if (model.getIndex() == 0x3000000) {
            // 反射：以镜面为轴
            PointState mirror = stateOf((StyledObject) children.get(1));
            Point2D a = mirror.getStartPoint();
            Point2D b = mirror.getEndPoint();
            Point2D p = GeometryUtil.rotatePoint(GeometryUtil.angleOf(a.getX(), a.getY(), b.getX(), b.getY()),
                    a.getX(), a.getY(), x, y, null);
            x = p.getX();
            y = p.getY();
        } else {
            // 缩放：比，中心
            GeometryUtil.computeGapParams(this, t);
            // Dilation gives x' = cx + k(x - cx). With centre (0, 0) and k 2, (1, 3) goes to (2,
            // 6).
            x = t[1] + t[0] * (x - t[1]);
            y = t[2] + t[0] * (y - t[2]);
            if (ratio != null) {
                ratio[0] = Math.abs(t[0]);
            }
        }
        return new Point2D.Double(x, y);
    }

    private Point2D positionOf(StyledObject object) {
        // A point's position is its model's opacity and rotation, unless it is grouped and has a
        // view, in which case it is its state's centre. Other objects give their state's start
        // point, or null without a view.
        if (SketchUtils.isPrimitiveType(object.getStyleId())) {
            if (object.isGroup()) {
                PointState s = stateOf(object);
                if (s != null) {
                    return s.getCenterPoint();
                }
            }
            return new Point2D.Double(object.getOpacity(), object.getRotation());
        }
        PointState s = stateOf(object);
        return s == null ? null : s.getStartPoint();
    }

    private PointState stateOf(StyledObject object) {
        // Gives null without a canvas or a view. A grouped object or view is repainted first, so
        // the state returned reflects its current inputs.
        SketchController view = canvas == null ? null : canvas.getControllerFor(object);
        if (view == null) {
            return null;
        }
        if (object.isGroup() || view.isGroup()) {
            view.repaint();
        }
        return view.getRenderer();
    }

    /**
     * 按视图的缩放和原点画出轮廓：点画成小圆点，线和圆描边。
     */
    private class Outline implements Drawable {

        /**
         * Set by setController and cleared by release.
         */
        private SketchController controller;

        private double angle;

        private double scale;

        private boolean active;

        public void paintAt(Graphics g, int mode, boolean flag, float sx, float sy, Point2D origin) {
            // getShape may recompute the outline before painting.
            Shape shape = getShape();
            // 坐标系没有轮廓，未隐藏时画出它的网格
            if (model != null && SketchUtils.isCoordinateSystemKind(model.getStyleId()) && !model.isVisible()) {
                drawGrid((Graphics2D) g, sx, sy, origin);
            }
            // The visible flag marks the construction helpers that are not drawn.
            if (shape == null || model == null || model.isVisible() || !isEnabled()) {
                return;
            }
            Graphics2D g2d = (Graphics2D) g;
            Color oldColor = g2d.getColor();
            // The straight kinds, the arcs and the graphs (layer 10) are drawn in their line colour,
            // which SketchShape keeps as their fill colour (they have no stroke colour of their own).
            Color stroke = isStraight(model.getStyleId()) || SketchUtils.isTangentKind(model.getStyleId())
                    || model.getLayerIndex() == 10 ? model.getFillColor() : model.getStrokeColor();
            // A selected object (closed, as SelectionPainter reads it) is marked in the selection
            // colour: a ring round a point, a wide band under an outline or round an interior.
            Color selection = null;
            if (model.isClosed()) {
                selection = SketchUtils.getColorDefault(model.getPaintStyle(), 20, 14);
                // Red is used when the style gives no selection colour.
                selection = selection == null ? Color.red : selection;
            }
            if (SketchUtils.isPrimitiveType(model.getStyleId())) {
                Color fill = model.getFillColor();
                // The page position is the model coordinate times the scale plus the origin, so
                // (10, 20) at scale 2 with origin (5, 5) gives (25, 45).
                int x = (int) (model.getOpacity() * sx + origin.getX());
                int y = (int) (model.getRotation() * sy + origin.getY());
                if (selection != null) {
                    g2d.setColor(selection);
                    // The selection ring has radius 6, drawn round the dot of radius 3.
                    g2d.drawOval(x - 6, y - 6, 12, 12);
                }
                g2d.setColor(fill == null ? Color.black : fill);
                g2d.fillOval(x - 3, y - 3, 6, 6);
                g2d.setColor(stroke == null ? Color.black : stroke);
                g2d.drawOval(x - 3, y - 3, 6, 6);
            } else {
                // Other kinds are moved to the page by FormulaUtil.transformShape before drawing.
                Shape onPage = FormulaUtil.transformShape(shape, sx, sy, origin);
                if (selection != null) {
                    Stroke oldStroke = g2d.getStroke();
                    g2d.setColor(selection);
                    // The band is 4 wider than the line and is painted first, so the line shows on
                    // top of it.
                    g2d.setStroke(new BasicStroke(FormulaUtil.getStrokeWidth(model) + 4));
                    g2d.draw(onPage);
                    g2d.setStroke(oldStroke);
                }
                if (SketchUtils.isDrawPointKind(model.getStyleId())) {
                    // 内部以半透明的颜色填满：内部（第5层）的颜色存为其边框颜色（命令320、applyStyles写在那里）
                    Color fill = stroke == null ? Color.gray : stroke;
                    // Alpha 96 of 255 lets what lies underneath show through the interior.
                    g2d.setColor(new Color(fill.getRed(), fill.getGreen(), fill.getBlue(), 96));
                    g2d.fill(onPage);
                } else {
                    g2d.setColor(stroke == null ? Color.black : stroke);
                    drawLine(g2d, onPage);
                }
                // 坐标轴的刻度数字，“刻度显示”（isTemplate）关掉时不画
                if ((model.getStyleId() == 524288 || model.getStyleId() == 524289) && model.isTemplate()
                        && g instanceof GraphicsContext) {
                    drawTicks(g2d, sx, sy, origin);
                }
            }
            // A shown label (shadow flag off) is drawn beside its object: the label box starts at
            // ten times the stored offset from its anchor, the text a tenth of its size inside it.
            ObjectName label = model.getFillColorRef();
            // No label, a set shadow flag, or a kind without an anchor means no label is drawn.
            Point2D anchor = label == null || model.isShadowEnabled() ? null : labelAnchor();
            if (anchor != null && g instanceof GraphicsContext) {
                AngleUnit unit = model.getPaintStyle();
                FontMetrics metrics = FontFactory.getMetrics(FontFactory.getFont(
                        FormulaUtil.resolveScaledFontId(sx, label.getId(), unit), unit.getRoot()));
                String text = label.getText();
                // Offsets are stored in tenths, so a blur of 1.5 puts the label box 15 units right
                // of the anchor.
                Point2D at = FormulaUtil.scaledPoint(anchor.getX() + model.getShadowBlur() * 10,
                        anchor.getY() + model.getShadowOffset() * 10, sx, sy, origin);
                FormulaUtil.drawText(unit, (GraphicsContext) g, label.getId(), text,
                        (float) (at.getX() + metrics.stringWidth(text) / 10.0),
                        (float) (at.getY() + metrics.getHeight() / 10.0), 0, sx, sy);
            }
            // Restoring the colour leaves the Graphics as it was handed in.
            g2d.setColor(oldColor);
        }

        /**
         * 线按其线型（FormulaUtil.getStrokeWidth）的宽、虚线线型（startAngle）的虚线画出；线段、射线按其箭头样式
         * 截短，两端画上箭头（FormulaUtil.createLineEnds，别的对象没有箭头）：闭合的箭头填满，开口的只描边。
         */
        private void drawLine(Graphics2D g, Shape onPage) {
            float width = FormulaUtil.getStrokeWidth(model);
            int dash = model.getStartAngle();
            float[] pattern = null;
            // Dash 0 or an index out of range draws a solid line. Otherwise the table's entries
            // are scaled by the width, so style 3 at width 2 gives dashes of 8 and gaps of 6.
            if (dash > 0 && dash < DASHES.length) {
                pattern = new float[DASHES[dash].length];
                for (int i = 0; i < pattern.length; i++) {
                    pattern[i] = DASHES[dash][i] * width;
                }
            }
            PathBuilder path = new PathBuilder();
            path.append(onPage, false);
            // A null result draws the outline unchanged. Otherwise ends[0] is the line to stroke
            // and ends[1] holds the arrowheads.
            Shape[] ends = FormulaUtil.createLineEnds(ArcPathTool.this, path);
            Stroke oldStroke = g.getStroke();
            // Dash 1 uses round caps, so its zero-length dashes {0, 2} show as dots.
            g.setStroke(new BasicStroke(width, dash == 1 ? BasicStroke.CAP_ROUND : BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_ROUND, 10, pattern, 0));
            g.draw(ends == null ? onPage : ends[0]);
            if (ends != null) {
                g.setStroke(new BasicStroke(width));
                PathBuilder closed = new PathBuilder();
                PathBuilder open = new PathBuilder();
                PathBuilder part = new PathBuilder();
                float[] c = new float[6];
                // The arrowhead path is split at each move: a part ended by a close goes to the
                // filled set, and any other part to the stroked set.
                for (PathIterator it = ends[1].getPathIterator(null); !it.isDone(); it.next()) {
                    int type = it.currentSegment(c);
                    if (type == PathIterator.SEG_MOVETO) {
                        // A move flushes the previous part as open. After a close the part is
                        // empty, so appending it adds nothing.
                        open.append(part, false);
                        part = new PathBuilder();
                        part.moveTo(c[0], c[1]);
                    } else if (type == PathIterator.SEG_LINETO) {
                        part.lineTo(c[0], c[1]);
                    } else if (type == PathIterator.SEG_CUBICTO) {
                        part.curveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    } else if (type == PathIterator.SEG_CLOSE) {
                        closed.append(part, false);
                        part = new PathBuilder();
                    }
                }
                // The last part, if it was not closed, is flushed as open.
                open.append(part, false);
                g.fill(closed);
                g.draw(open);
            }
            g.setStroke(oldStroke);
        }

        /**
         * 坐标轴的刻度数字：FormulaUtil.drawAxisTicks 按 GeometryUtil.niceScale 的刻度，在轴的始点到终点之间
         * 标出；轴的始点、终点是原点和单位点（对象上的点按它们取参数），画时暂以页面所见的两端代之。
         * x 轴的刻度细一档（horizontal），以 π 为单位时不细：π/4 一格比“0.75π”窄，数字会挤在一起。
         */
        private void drawTicks(Graphics2D g, float sx, float sy, Point2D origin) {
            SketchController view = canvas == null ? null : canvas.getControllerFor(model);
            PointState state = ensureShape();
            Point2D o = new Point2D.Double(state.getStartPoint().getX(), state.getStartPoint().getY());
            Point2D unit = new Point2D.Double(state.getEndPoint().getX(), state.getEndPoint().getY());
            // No view, or an origin that coincides with the unit point, means no ticks are drawn.
            if (view == null || o.equals(unit)) {
                return;
            }
            boolean vertical = model.getStyleId() == 524289;
            double[] scale = GeometryUtil.niceScale(o.distance(unit), !vertical && !model.isResizable(),
                    model.isResizable(), new double[6]);
            java.awt.Rectangle page = canvas.getVisibleBounds2();
            // The state's ends are widened to the visible page for drawAxisTicks. Until they are
            // restored below, anything reading this state sees the widened ends.
            if (vertical) {
                state.setStartPoint(o.getX(), page.getMinY());
                state.setEndPoint(o.getX(), page.getMaxY());
            } else {
                state.setStartPoint(page.getMinX(), o.getY());
                state.setEndPoint(page.getMaxX(), o.getY());
            }
            FormulaUtil.drawAxisTicks(g, scale, 0, vertical, o.getX(), o.getY(), page.width, page.height,
                    o.getX(), o.getY(), model, view, sx, sy, origin);
            // This puts the origin and the unit point back as the axis's ends.
            state.setStartPoint(o.getX(), o.getY());
            state.setEndPoint(unit.getX(), unit.getY());
        }

        /**
         * 坐标系的网格，画满页面所见的范围，格距取吸附（GeometryUtil.snapPoint）的格距：极坐标系画以原点为心、
         * 半径为格距整数倍的圆和每 15° 一条的射线，方型、矩形坐标系画平行于两轴的线，颜色是坐标系的线的颜色，淡些。
         */
        private void drawGrid(Graphics2D g, float sx, float sy, Point2D origin) {
            List axes = model.getChildren();
            if (axes == null || axes.size() < 2) {
                return;
            }
            boolean polar = model.getStyleId() == 524292;
            StyledObject xAxis = (StyledObject) axes.get(0);
            // The origin is the first child of the x axis.
            StyledObject o = (StyledObject) xAxis.getChildren().get(0);
            double ox = o.getOpacity(), oy = o.getRotation();
            double stepX = gridStep(xAxis, polar), stepY = gridStep((StyledObject) axes.get(1), false);
            // A zero step on either axis means no grid is drawn.
            if (stepX == 0 || stepY == 0) {
                return;
            }
            java.awt.Rectangle page = canvas.getVisibleBounds2();
            PathBuilder grid = new PathBuilder();
            if (polar) {
                // 不近于页面最远的角
                double far = Point2D.distance(ox, oy, page.getCenterX(), page.getCenterY())
                        + Point2D.distance(0, 0, page.width, page.height) / 2;
                // Circles are drawn at each multiple of the step out to far, which is the distance
                // to the page's centre plus half its diagonal.
                for (double r = stepX; r <= far; r += stepX) {
                    grid.append(new Ellipse2D.Double(ox - r, oy - r, r * 2, r * 2), false);
                }
                // Draws 24 rays 15° apart. Sin is subtracted because page y grows downward, so 90°
                // points up.
                for (int a = 0; a < 360; a += 15) {
                    grid.moveTo(ox, oy);
                    grid.lineTo(ox + far * Math.cos(Math.toRadians(a)), oy - far * Math.sin(Math.toRadians(a)));
                }
            } else {
                // The first line is the multiple of the step from the origin at or right of the
                // page's left edge. Origin 130, step 50 and edge 0 give ceil(-2.6) = -2, so the
                // first line is at 30.
                for (double x = ox + Math.ceil((page.getMinX() - ox) / stepX) * stepX; x <= page.getMaxX(); x += stepX) {
                    grid.moveTo(x, page.getMinY());
                    grid.lineTo(x, page.getMaxY());
                }
                for (double y = oy + Math.ceil((page.getMinY() - oy) / stepY) * stepY; y <= page.getMaxY(); y += stepY) {
                    grid.moveTo(page.getMinX(), y);
                    grid.lineTo(page.getMaxX(), y);
                }
            }
            Color old = g.getColor();
            Color line = model.getFillColor() == null ? Color.gray : model.getFillColor();
            // Alpha 64 of 255 makes the grid fainter than the axes.
            g.setColor(new Color(line.getRed(), line.getGreen(), line.getBlue(), 64));
            g.draw(FormulaUtil.transformShape(grid, sx, sy, origin));
            g.setColor(old);
        }

        /**
         * 一轴的格距（页面单位），同 GeometryUtil.snapPoint：niceScale 的细刻度取到不小于 UNIT_SIZE 的倍数，
         * 以 π 为单位时取 π 的倍数；极坐标系的半径取单位长。太小（0.01 以下）时为 0。
         */
        private double gridStep(StyledObject axis, boolean polar) {
            // Index 3 of niceScale's result is the fine step the grid uses.
            double unit = ((StyledObject) axis.getChildren().get(1)).getRadius();
            double step = GeometryUtil.niceScale(unit, false, axis.isResizable(), new double[6])[3];
            // The negated test also turns a NaN step into 0.
            if (!(step > 0.01)) {
                return 0;
            }
            return axis.isResizable() ? FormulaUtil.nextPiMultipleAtLeast(step)
                    : polar ? unit : FormulaUtil.nextMultipleAtLeast(step);
        }

        /**
         * Where the label's offset is counted from, as SelectionTool.moveObject stores it: the
         * point itself, or the point at the miter value along a straight kind or round a circle;
         * null for the other kinds.
         */
        private Point2D labelAnchor() {
            int style = model.getStyleId();
            if (SketchUtils.isPrimitiveType(style)) {
                return new Point2D.Double(model.getOpacity(), model.getRotation());
            }
            if (SketchUtils.isAnchorKind(style) || SketchUtils.isOriginKind(style)) {
                // Straight kinds and circles place the anchor at the stored miter value, through
                // pointAt.
                return GeometryUtil.pointAt(model.getMiterValue(), ArcPathTool.this, null);
            }
            return null;
        }

        /**
         * 0 when the point (in view units, origin removed) lies within 4 units of the outline, or
         * inside an interior, otherwise -1.
         */
        public int hitTest(Point point, int index) {
            Shape shape = getShape();
            if (shape == null || canvas == null || !isEnabled()) {
                return -1;
            }
            // Zoom and scroll divide the point back to model units, with 0 read as 1. The
            // tolerance is 4 screen units, so 2 model units at zoom 2.
            double zx = canvas.getZoom() == 0 ? 1 : canvas.getZoom();
            double zy = canvas.getScroll() == 0 ? 1 : canvas.getScroll();
            double x = point.getX() / zx;
            double y = point.getY() / zy;
            double tolerance = 4 / zx;
            PointState state = ensureShape();
            double distance;
            // Interiors are hit only inside their area.
            if (SketchUtils.isDrawPointKind(model.getStyleId())) {
                distance = shape.contains(x, y) ? 0 : Double.MAX_VALUE;
            } else if (shape instanceof Ellipse2D) {
                Point2D c = state.getCenterPoint();
                // For circles this is the distance from the rim: the distance to the centre minus
                // the radius, taken as its absolute value.
                distance = Math.abs(GeometryUtil.distance(x, y, c.getX(), c.getY()) - state.getScale());
            } else if (shape instanceof Line2D) {
                // For points, the zero-length line measures the plain distance to the point.
                distance = ((Line2D) shape).ptSegDist(x, y);
            } else if (isStraight(model.getStyleId())) {
                // Straight kinds measure to the drawn span between the handles, not just between
                // the defining points.
                distance = Line2D.ptSegDist(state.getHandleA().getX(), state.getHandleA().getY(),
                        state.getHandleB().getX(), state.getHandleB().getY(), x, y);
            } else {
                // 椭圆：轮廓描成 2 倍容差宽的带，点落在带内即命中
                distance = new BasicStroke((float) tolerance * 2).createStrokedShape(shape).contains(x, y) ? 0 : Double.MAX_VALUE;
            }
            // 0 means hit and -1 means miss.
            return distance <= tolerance ? 0 : -1;
        }

        public double getScale() {
            return scale;
        }

        public void setScale(double scale) {
            this.scale = scale;
        }

        public double getAngle() {
            return angle;
        }

        public void setAngle(double angle) {
            this.angle = angle;
        }

        public void release() {
            controller = null;
        }

        public void setController(SketchController controller) {
            this.controller = controller;
        }

        public SketchController getController() {
            return controller;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }
}

package emo.sketchapp.measure;

import emo.sketchapp.animation.motion.PathBuilder;
import emo.sketchapp.editor2.Drawable;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.SketchUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * 几何对象（点、线、圆、弧、多边形、轨迹）的视图，其轮廓数据保存在 PointState 中。
 * Points, the straight kinds, the circles, the ellipse, the arcs, the interiors and the locus of a
 * point are worked out from the objects they depend on each time the view is repainted; other
 * kinds have no outline yet.
 */
public class ArcPathTool extends SketchObject {

    // 直线、射线向两端延伸的长度
    private static final double EXTENT = 100000;

    // 轨迹的样本数量（选项中“新轨迹样本数量”的初值）
    private static final int TRACE_SAMPLES = 300;

    // 函数图像的样本数量（选项中“新函数图像样本数量”的初值）
    private static final int PLOT_SAMPLES = 600;

    private Shape outline;

    private float[] coords = new float[4];

    private int coordCount;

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

    public float[] getDashPattern() {
        return coords;
    }

    public int getHandleIndex() {
        return coordCount;
    }

    public void setChanged(boolean changed) {
        ready = changed;
    }

    public boolean isInvalid() {
        return ready;
    }

    public Shape getShape() {
        if (ready) {
            repaint();
        }
        return outline;
    }

    public Rectangle2D getBounds2D() {
        Shape shape = getShape();
        return shape == null ? new Rectangle2D.Double() : shape.getBounds2D();
    }

    /**
     * Works the outline out again from the objects the model depends on.
     */
    public void repaint() {
        ready = false;
        outline = null;
        coordCount = 0;
        if (model == null) {
            return;
        }
        int style = model.getStyleId();
        List children = model.getChildren();
        PointState state = ensureShape();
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
                // 平行线、垂线：直线类的对象给出方向，点是经过的点（两者的次序随选择）
                boolean pointFirst = SketchUtils.isPrimitiveType(((StyledObject) children.get(0)).getStyleId());
                PointState base = stateOf((StyledObject) children.get(pointFirst ? 1 : 0));
                if (base == null) {
                    return;
                }
                end = pointFirst ? start : end;
                double dx = base.getEndPoint().getX() - base.getStartPoint().getX();
                double dy = base.getEndPoint().getY() - base.getStartPoint().getY();
                if (style == 196610) {
                    double t = dx;
                    dx = -dy;
                    dy = t;
                }
                start = end;
                end = new Point2D.Double(start.getX() + dx, start.getY() + dy);
            } else if (style == 131073) {
                // 角平分线：三点中间的一点是顶点，射线平分另两点与它所成的角
                Point2D vertex = end;
                Point2D other = children.size() > 2 ? positionOf((StyledObject) children.get(2)) : null;
                if (start == null || vertex == null || other == null) {
                    return;
                }
                double la = vertex.distance(start);
                double lc = vertex.distance(other);
                double dx = (start.getX() - vertex.getX()) / la + (other.getX() - vertex.getX()) / lc;
                double dy = (start.getY() - vertex.getY()) / la + (other.getY() - vertex.getY()) / lc;
                double d = Math.hypot(dx, dy);
                // 平角的平分线垂直于两边
                if (d < 1e-9) {
                    dx = -(start.getY() - vertex.getY()) / la;
                    dy = (start.getX() - vertex.getX()) / la;
                    d = 1;
                }
                end = new Point2D.Double(vertex.getX() + dx / d * la, vertex.getY() + dy / d * la);
                start = vertex;
            }
            if (start == null || end == null) {
                return;
            }
            state.setStartPoint(start.getX(), start.getY());
            state.setEndPoint(end.getX(), end.getY());
            state.setRotation(GeometryUtil.angleOf(start.getX(), start.getY(), end.getX(), end.getY()));
            double length = GeometryUtil.distance(start.getX(), start.getY(), end.getX(), end.getY());
            double ux = length == 0 ? 0 : (end.getX() - start.getX()) / length;
            double uy = length == 0 ? 0 : (end.getY() - start.getY()) / length;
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
        } else if ((style == 262144 || style == 262145 || style == 262146) && children != null
                && children.size() >= 2) {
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
            } else if (second.getLayerIndex() == 1) {
                // 点半径圆：线段的长是半径
                PointState side = stateOf(second);
                if (side == null) {
                    return;
                }
                radius = side.getStartPoint().distance(side.getEndPoint());
            } else {
                radius = second.getLineWidth();
            }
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
            outline = AffineTransform.getRotateInstance(state.getSkew(), cx, cy)
                    .createTransformedShape(new Ellipse2D.Double(cx - a, cy - b, a * 2, b * 2));
        } else if ((style == 720896 || style == 720898) && children != null && children.size() >= 3) {
            arcOnConic(children, state);
        } else if (style == 720897 && children != null && children.size() >= 3) {
            arcThroughPoints(children, state);
        } else if (style == 327681 && children != null && children.size() >= 3) {
            // 多边形内部：依次连接各顶点
            PathBuilder path = new PathBuilder();
            for (int i = 0; i < children.size(); i++) {
                Point2D p = positionOf((StyledObject) children.get(i));
                if (p == null) {
                    return;
                }
                if (i == 0) {
                    path.moveTo(p.getX(), p.getY());
                } else {
                    path.lineTo(p.getX(), p.getY());
                }
            }
            path.closePath();
            outline = path;
        } else if (SketchUtils.isDrawPointKind(style) && children != null && children.size() > 0) {
            interiorOf((StyledObject) children.get(0), style, state);
        } else if (style == 393216 && children != null && children.size() >= 3) {
            trace(children);
        } else if (style == 655360 && children != null && children.size() >= 2) {
            plot(children);
        }
        model.setGroup(false);
    }

    private static boolean isStraight(int style) {
        return style == 65536 || style == 131072 || style == 131073 || style == 196608 || style == 196609
                || style == 196610 || style == 524288 || style == 524289;
    }

    /**
     * 圆上的弧（720896）、椭圆上的弧（720898）：从第一个点到第二个点，取两点间较短的一段；两点投到曲线上。
     * The start angle and the sweep are kept in degrees (bend angle, bend radius); for the ellipse
     * they are the angles of its parameter.
     */
    private void arcOnConic(List children, PointState state) {
        StyledObject conic = null;
        Point2D first = null;
        Point2D second = null;
        for (int i = 0; i < children.size(); i++) {
            StyledObject child = (StyledObject) children.get(i);
            if (!SketchUtils.isPrimitiveType(child.getStyleId())) {
                conic = child;
            } else if (first == null) {
                first = positionOf(child);
            } else {
                second = positionOf(child);
            }
        }
        PointState curve = conic == null ? null : stateOf(conic);
        if (curve == null || first == null || second == null) {
            return;
        }
        Point2D c = curve.getCenterPoint();
        boolean ellipse = conic.getStyleId() == 262147;
        double a = ellipse ? curve.getOffsetX() : curve.getScale();
        double b = ellipse ? curve.getOffsetY() : a;
        double tilt = ellipse ? curve.getSkew() : 0;
        double from = parameterOf(first, c, a, b, tilt);
        double sweep = parameterOf(second, c, a, b, tilt) - from;
        sweep = Math.IEEEremainder(sweep, Math.PI * 2);
        state.setCenterPoint(c.getX(), c.getY());
        state.setScale(a);
        state.setOffset(a, b, 0);
        state.setSkew(tilt);
        setArc(state, c, a, b, tilt, from, sweep);
    }

    /**
     * 过三点的弧：从第一点经第二点到第三点，圆心是三点的外心。
     */
    private void arcThroughPoints(List children, PointState state) {
        Point2D p1 = positionOf((StyledObject) children.get(0));
        Point2D p2 = positionOf((StyledObject) children.get(1));
        Point2D p3 = positionOf((StyledObject) children.get(2));
        if (p1 == null || p2 == null || p3 == null) {
            return;
        }
        Point2D c = GeometryUtil.circumcenter(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY());
        double r = c.distance(p1);
        // 三点共线时没有弧
        if (Double.isNaN(r) || Double.isInfinite(r)) {
            return;
        }
        double from = parameterOf(p1, c, r, r, 0);
        double to = normalized(parameterOf(p3, c, r, r, 0) - from);
        double through = normalized(parameterOf(p2, c, r, r, 0) - from);
        state.setCenterPoint(c.getX(), c.getY());
        state.setScale(r);
        state.setOffset(r, r, 0);
        state.setSkew(0);
        setArc(state, c, r, r, 0, from, through <= to ? to : to - Math.PI * 2);
    }

    private static double normalized(double angle) {
        angle %= Math.PI * 2;
        return angle < 0 ? angle + Math.PI * 2 : angle;
    }

    /**
     * The angle of the point on the ellipse with centre c, semi-axes a and b and tilt that lies
     * towards p; for a circle (a = b, no tilt) the direction of p from the centre.
     */
    private static double parameterOf(Point2D p, Point2D c, double a, double b, double tilt) {
        double dx = p.getX() - c.getX();
        double dy = p.getY() - c.getY();
        double x = dx * Math.cos(tilt) + dy * Math.sin(tilt);
        double y = -dx * Math.sin(tilt) + dy * Math.cos(tilt);
        return Math.atan2(y / b, x / a);
    }

    private void setArc(PointState state, Point2D c, double a, double b, double tilt, double from, double sweep) {
        state.setBendAngle(Math.toDegrees(from));
        state.setBendRadius(Math.toDegrees(sweep));
        AffineTransform turn = AffineTransform.getRotateInstance(tilt, c.getX(), c.getY());
        Point2D start = turn.transform(new Point2D.Double(c.getX() + a * Math.cos(from), c.getY() + b * Math.sin(from)), null);
        Point2D end = turn.transform(new Point2D.Double(c.getX() + a * Math.cos(from + sweep),
                c.getY() + b * Math.sin(from + sweep)), null);
        state.setStartPoint(start.getX(), start.getY());
        state.setEndPoint(end.getX(), end.getY());
        coords[0] = (float) c.getX();
        coords[1] = (float) c.getY();
        coordCount = 2;
        // Arc2D 的角度自 x 轴逆时针（y 向上）量起，页面的 y 向下，所以角度取反
        PathBuilder path = new PathBuilder();
        path.append(turn.createTransformedShape(new Arc2D.Double(c.getX() - a, c.getY() - b, a * 2, b * 2,
                -Math.toDegrees(from), -Math.toDegrees(sweep), Arc2D.OPEN)), false);
        outline = path;
    }

    /**
     * 内部：圆内部、椭圆内部取其圆或椭圆，扇形内部是圆心与弧围成的部分，弓形内部是弧与弦围成的部分。
     */
    private void interiorOf(StyledObject border, int style, PointState state) {
        SketchController view = canvas.getControllerFor(border);
        PointState edge = stateOf(border);
        Shape shape = view == null ? null : view.getShape();
        if (edge == null || shape == null) {
            return;
        }
        Point2D c = edge.getCenterPoint();
        state.setCenterPoint(c.getX(), c.getY());
        state.setScale(edge.getScale());
        state.setOffset(edge.getOffsetX(), edge.getOffsetY(), 0);
        state.setSkew(edge.getSkew());
        state.setBendAngle(edge.getBendAngle());
        state.setBendRadius(edge.getBendRadius());
        PathBuilder path = new PathBuilder();
        if (style == 327682) {
            path.moveTo(c.getX(), c.getY());
            path.append(shape, true);
        } else {
            path.append(shape, false);
        }
        path.closePath();
        outline = path;
    }

    /**
     * 函数图像：在坐标系里按函数取点（GeometryUtil.pointAlong），自变量取遍页面所见的范围：y = f(x) 取横向，x = f(y)
     * 取纵向，极坐标取一周。
     */
    private void plot(List children) {
        StyledObject function = (StyledObject) children.get(0);
        StyledObject grid = (StyledObject) children.get(1);
        List axes = grid.getChildren();
        if (axes == null || axes.size() < 2 || stateOf((StyledObject) axes.get(0)) == null
                || stateOf((StyledObject) axes.get(1)) == null) {
            return;
        }
        List xAxis = ((StyledObject) axes.get(0)).getChildren();
        Point2D origin = positionOf((StyledObject) xAxis.get(0));
        double unit = ((StyledObject) xAxis.get(1)).getRadius();
        java.awt.Rectangle page = canvas.getVisibleBounds2();
        double from = 0;
        double to = Math.PI * 2;
        if (function.getAlignment() == 0) {
            from = (page.getMinX() - origin.getX()) / unit;
            to = (page.getMaxX() - origin.getX()) / unit;
        } else if (function.getAlignment() == 1) {
            from = (origin.getY() - page.getMaxY()) / unit;
            to = (origin.getY() - page.getMinY()) / unit;
        }
        PathBuilder graph = new PathBuilder();
        boolean pen = false;
        for (int i = 0; i <= PLOT_SAMPLES; i++) {
            pen = extend(graph, GeometryUtil.pointAlong(from + (to - from) * i / PLOT_SAMPLES, this, null), pen);
        }
        outline = graph;
    }

    /**
     * 把取样的曲线连到 p；p 无定义（解析或取值失败）时断开。Gives whether the curve goes on from p.
     */
    private static boolean extend(PathBuilder curve, Point2D p, boolean pen) {
        if (p == null || Double.isNaN(p.getX()) || Double.isNaN(p.getY()) || Double.isInfinite(p.getY())) {
            return false;
        }
        if (pen) {
            curve.lineTo(p.getX(), p.getY());
        } else {
            curve.moveTo(p.getX(), p.getY());
        }
        return true;
    }

    /**
     * 轨迹：主动点（第一个子对象）沿路径（第三个子对象）走过参数的范围（间距到字间距），记下被动点（第二个子对象）
     * 各处的位置；其间的对象（其余子对象）随之重算，之后主动点回到原处。
     */
    private void trace(List children) {
        StyledObject driver = (StyledObject) children.get(0);
        StyledObject traced = (StyledObject) children.get(1);
        StyledObject path = (StyledObject) children.get(2);
        SketchController pathView = canvas.getControllerFor(path);
        if (pathView == null || stateOf(path) == null || !SketchUtils.isPrimitiveType(traced.getStyleId())) {
            return;
        }
        List on = driver.getChildren();
        boolean onPath = driver.getStyleId() == 1 && on != null && on.size() > 0 && on.get(0) == path;
        double param = driver.getScaleX();
        float x = driver.getOpacity();
        float y = driver.getRotation();
        double from = model.getSpacing();
        double to = model.getLetterSpacing();
        PathBuilder locus = new PathBuilder();
        boolean pen = false;
        for (int i = 0; i <= TRACE_SAMPLES + 1; i++) {
            boolean back = i > TRACE_SAMPLES;
            double t = back ? param : from + (to - from) * i / TRACE_SAMPLES;
            if (onPath) {
                driver.setScaleX(t);
                driver.setGroup(true);
            } else {
                Point2D p = back ? new Point2D.Double(x, y) : GeometryUtil.pointAt(t, pathView, null);
                if (p == null) {
                    continue;
                }
                driver.setOpacity((float) p.getX());
                driver.setRotation((float) p.getY());
            }
            for (int j = 1; j < children.size(); j++) {
                if (j != 2) {
                    ((StyledObject) children.get(j)).setGroup(true);
                }
            }
            Point2D p = positionOf(traced);
            if (back) {
                break;
            }
            pen = extend(locus, p, pen);
        }
        outline = locus;
    }

    /**
     * A point on an object (style 1) sits at its parameter along the object, a midpoint (style 2)
     * halfway along what it depends on, an intersection (style 3) where its two straight objects
     * cross, the image of a point under a transform (the index bits) where the transform takes its
     * first object; any other point keeps its own position.
     */
    private void placePoint(int style, List children) {
        if (children == null || children.size() == 0) {
            return;
        }
        if (model.getIndex() != 0) {
            Point2D p = positionOf((StyledObject) children.get(0));
            double x = p.getX();
            double y = p.getY();
            double[] t = new double[3];
            if (model.getIndex() == 0x1000000) {
                // 平移：水平、垂直的偏移
                GeometryUtil.computeAxisOffsets(this, t);
                x += t[0];
                y += t[1];
            } else if (model.getIndex() == 0x2000000) {
                // 旋转：角度，中心
                GeometryUtil.computeBoundaries(this, t);
                double dx = x - t[1];
                double dy = y - t[2];
                x = t[1] + dx * Math.cos(t[0]) - dy * Math.sin(t[0]);
                y = t[2] + dx * Math.sin(t[0]) + dy * Math.cos(t[0]);
            } else if (model.getIndex() == 0x3000000) {
                // 反射：以镜面为轴
                PointState mirror = stateOf((StyledObject) children.get(1));
                Point2D a = mirror.getStartPoint();
                Point2D b = mirror.getEndPoint();
                p = GeometryUtil.rotatePoint(GeometryUtil.angleOf(a.getX(), a.getY(), b.getX(), b.getY()),
                        a.getX(), a.getY(), x, y, p);
                x = p.getX();
                y = p.getY();
            } else {
                // 缩放：比，中心
                GeometryUtil.computeGapParams(this, t);
                x = t[1] + t[0] * (x - t[1]);
                y = t[2] + t[0] * (y - t[2]);
            }
            model.setOpacity((float) x);
            model.setRotation((float) y);
        } else if (style == 1) {
            StyledObject path = (StyledObject) children.get(0);
            Point2D on = stateOf(path) == null ? null
                    : GeometryUtil.pointAt(model.getScaleX(), canvas.getControllerFor(path), null);
            if (on != null) {
                model.setOpacity((float) on.getX());
                model.setRotation((float) on.getY());
            }
        } else if (style == 2) {
            Point2D a;
            Point2D b;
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
        } else if (style == 3 && children.size() >= 2) {
            PointState l = stateOf((StyledObject) children.get(0));
            PointState r = stateOf((StyledObject) children.get(1));
            if (l == null || r == null) {
                return;
            }
            Point2D cross = GeometryUtil.intersectLines(l.getStartPoint().getX(), l.getStartPoint().getY(),
                    GeometryUtil.slopeOf(l.getStartPoint().getX(), l.getStartPoint().getY(),
                            l.getEndPoint().getX(), l.getEndPoint().getY()),
                    r.getStartPoint().getX(), r.getStartPoint().getY(),
                    GeometryUtil.slopeOf(r.getStartPoint().getX(), r.getStartPoint().getY(),
                            r.getEndPoint().getX(), r.getEndPoint().getY()), null);
            // Parallel lines have no crossing; the point then stays where it was.
            if (cross != null) {
                model.setOpacity((float) cross.getX());
                model.setRotation((float) cross.getY());
            }
        } else if (style == 8) {
            // 单位点在原点右方一个单位（它的半径）处
            Point2D origin = positionOf((StyledObject) children.get(0));
            model.setOpacity((float) (origin.getX() + model.getRadius()));
            model.setRotation((float) origin.getY());
        } else if (style == 6 || style == 7) {
            // 矩形、方形单位点在原点上方一个单位处；原点是它所依的对象的第一个子对象
            List under = ((StyledObject) children.get(0)).getChildren();
            Point2D origin = under == null || under.isEmpty() ? null : positionOf((StyledObject) under.get(0));
            if (origin != null) {
                model.setOpacity((float) origin.getX());
                model.setRotation((float) (origin.getY() - model.getRadius()));
            }
        } else if (SketchUtils.isIntersectionKind(style) && children.size() >= 2) {
            Point2D p = crossingOf(style, (StyledObject) children.get(0), (StyledObject) children.get(1));
            // 不相交时这一点不存在，不画出
            setEnabled(p != null);
            if (p != null) {
                model.setOpacity((float) p.getX());
                model.setRotation((float) p.getY());
            }
        }
    }

    /**
     * 直线与圆的交点（9 是沿直线方向在前的一个，10 是另一个），两圆的交点（14、15），过点的切线的切点（11、12），
     * 垂足（13）。
     */
    private Point2D crossingOf(int style, StyledObject first, StyledObject second) {
        boolean firstIsPoint = SketchUtils.isPrimitiveType(first.getStyleId());
        if (style == 11 || style == 12 || style == 13) {
            PointState object = stateOf(firstIsPoint ? second : first);
            Point2D p = positionOf(firstIsPoint ? first : second);
            if (object == null || p == null) {
                return null;
            }
            if (style == 13) {
                Point2D s = object.getStartPoint();
                Point2D e = object.getEndPoint();
                double dx = e.getX() - s.getX();
                double dy = e.getY() - s.getY();
                double t = ((p.getX() - s.getX()) * dx + (p.getY() - s.getY()) * dy) / (dx * dx + dy * dy);
                return Double.isNaN(t) ? null : new Point2D.Double(s.getX() + t * dx, s.getY() + t * dy);
            }
            Point2D c = object.getCenterPoint();
            double r = object.getScale();
            double d = c.distance(p);
            // 点在圆内时没有切线
            if (d < r || d == 0) {
                return null;
            }
            double angle = Math.atan2(p.getY() - c.getY(), p.getX() - c.getX())
                    + (style == 11 ? Math.acos(r / d) : -Math.acos(r / d));
            return new Point2D.Double(c.getX() + r * Math.cos(angle), c.getY() + r * Math.sin(angle));
        }
        PointState a = stateOf(first);
        PointState b = stateOf(second);
        if (a == null || b == null) {
            return null;
        }
        if (style == 14 || style == 15) {
            Point2D c1 = a.getCenterPoint();
            Point2D c2 = b.getCenterPoint();
            return style == 14
                    ? GeometryUtil.circleCircleUpper(c1.getX(), c1.getY(), a.getScale(), c2.getX(), c2.getY(), b.getScale(), null)
                    : GeometryUtil.circleCircleLower(c1.getX(), c1.getY(), a.getScale(), c2.getX(), c2.getY(), b.getScale(), null);
        }
        if (style != 9 && style != 10) {
            return null;
        }
        boolean firstIsConic = SketchUtils.isConicKind(first.getStyleId());
        PointState line = firstIsConic ? b : a;
        PointState conic = firstIsConic ? a : b;
        Point2D s = line.getStartPoint();
        Point2D e = line.getEndPoint();
        Point2D c = conic.getCenterPoint();
        double slope = GeometryUtil.slopeOf(s.getX(), s.getY(), e.getX(), e.getY());
        return style == 9
                ? GeometryUtil.lineCircleIntersectPick(c.getX(), c.getY(), conic.getScale(), s.getX(), s.getY(), e.getX(), e.getY(), slope, null)
                : GeometryUtil.lineCircleIntersectPickOpposite(c.getX(), c.getY(), conic.getScale(), s.getX(), s.getY(), e.getX(), e.getY(), slope, null);
    }

    private Point2D positionOf(StyledObject object) {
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

        private SketchController controller;

        private double angle;

        private double scale;

        private boolean active;

        public void paintAt(Graphics g, int mode, boolean flag, float sx, float sy, Point2D origin) {
            Shape shape = getShape();
            // The visible flag marks the construction helpers that are not drawn.
            if (shape == null || model == null || model.isVisible() || !isEnabled()) {
                return;
            }
            Graphics2D g2d = (Graphics2D) g;
            Color oldColor = g2d.getColor();
            // The straight kinds, the arcs and the function graphs are drawn in their line colour,
            // which SketchShape keeps as their fill colour (they have no stroke colour of their own).
            Color stroke = isStraight(model.getStyleId()) || SketchUtils.isTangentKind(model.getStyleId())
                    || model.getLayerIndex() == 10 ? model.getFillColor() : model.getStrokeColor();
            if (SketchUtils.isPrimitiveType(model.getStyleId())) {
                Color fill = model.getFillColor();
                int x = (int) (model.getOpacity() * sx + origin.getX());
                int y = (int) (model.getRotation() * sy + origin.getY());
                g2d.setColor(fill == null ? Color.black : fill);
                g2d.fillOval(x - 3, y - 3, 6, 6);
                g2d.setColor(stroke == null ? Color.black : stroke);
                g2d.drawOval(x - 3, y - 3, 6, 6);
            } else if (SketchUtils.isDrawPointKind(model.getStyleId())) {
                // 内部以填充色填满（内部先于其他对象画出）
                Color fill = model.getFillColor();
                g2d.setColor(fill == null ? Color.yellow : fill);
                g2d.fill(FormulaUtil.transformShape(shape, sx, sy, origin));
            } else {
                g2d.setColor(stroke == null ? Color.black : stroke);
                g2d.draw(FormulaUtil.transformShape(shape, sx, sy, origin));
            }
            g2d.setColor(oldColor);
        }

        /**
         * 0 when the point (in view units, origin removed) lies within 4 units of the outline,
         * otherwise -1.
         */
        public int hitTest(Point point, int index) {
            Shape shape = getShape();
            if (shape == null || canvas == null) {
                return -1;
            }
            double zx = canvas.getZoom() == 0 ? 1 : canvas.getZoom();
            double zy = canvas.getScroll() == 0 ? 1 : canvas.getScroll();
            double x = point.getX() / zx;
            double y = point.getY() / zy;
            double tolerance = 4 / zx;
            PointState state = ensureShape();
            double distance;
            if (SketchUtils.isDrawPointKind(model.getStyleId())) {
                // 内部：点在其中即命中
                distance = shape.contains(x, y) ? 0 : Double.MAX_VALUE;
            } else if (shape instanceof Ellipse2D) {
                Point2D c = state.getCenterPoint();
                distance = Math.abs(GeometryUtil.distance(x, y, c.getX(), c.getY()) - state.getScale());
            } else if (shape instanceof Line2D) {
                distance = ((Line2D) shape).ptSegDist(x, y);
            } else if (isStraight(model.getStyleId())) {
                distance = Line2D.ptSegDist(state.getHandleA().getX(), state.getHandleA().getY(),
                        state.getHandleB().getX(), state.getHandleB().getY(), x, y);
            } else {
                // 椭圆：轮廓描成 2 倍容差宽的带，点落在带内即命中
                distance = new BasicStroke((float) tolerance * 2).createStrokedShape(shape).contains(x, y) ? 0 : Double.MAX_VALUE;
            }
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

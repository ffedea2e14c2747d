package emo.sketchapp.measure;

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
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * 几何对象（点、线、圆、弧、多边形、轨迹）的视图，其轮廓数据保存在 PointState 中。
 * Points, the straight kinds, the circles, the ellipse and the graph of a function are worked out
 * from the objects they depend on each time the view is repainted; other kinds have no outline yet.
 */
public class ArcPathTool extends SketchObject {

    // 直线、射线向两端延伸的长度
    private static final double EXTENT = 100000;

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
                // 平行线、垂线：第一个对象给出方向，第二个点是经过的点
                PointState base = stateOf((StyledObject) children.get(0));
                if (base == null) {
                    return;
                }
                double dx = base.getEndPoint().getX() - base.getStartPoint().getX();
                double dy = base.getEndPoint().getY() - base.getStartPoint().getY();
                if (style == 196610) {
                    double t = dx;
                    dx = -dy;
                    dy = t;
                }
                start = end;
                end = new Point2D.Double(start.getX() + dx, start.getY() + dy);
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
            } else if (style == 131072) {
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
            outline = new Line2D.Double(state.getHandleA(), state.getHandleB());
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
        } else if (style == 655360 && children != null && children.size() >= 2) {
            outline = plot();
        }
        model.setGroup(false);
    }

    /**
     * 函数图像：函数在参数 t 处的点（GeometryUtil.pointAlong）连成的折线。t 取图像的范围，没有范围
     * 时取页面可见的部分：y = f(x) 为横轴上的，x = f(y) 为纵轴上的（坐标系的单位点给出单位长度），
     * 极坐标的为 0 到 2π。函数在某处没有值时折线在那里断开。
     */
    private Shape plot() {
        double from = model.getLetterSpacing();
        double to = model.getSpacing();
        int alignment = ((StyledObject) model.getChildren().get(0)).getAlignment();
        if (from == Integer.MAX_VALUE || to == Integer.MAX_VALUE) {
            List axes = ((StyledObject) model.getChildren().get(1)).getChildren();
            StyledObject axis = (StyledObject) axes.get(alignment == 1 ? 1 : 0);
            StyledObject origin = (StyledObject) axis.getChildren().get(0);
            double unit = ((StyledObject) axis.getChildren().get(1)).getRadius();
            Rectangle2D page = canvas.getVisibleBounds2();
            if (alignment == 0) {
                from = (page.getMinX() - origin.getOpacity()) / unit;
                to = (page.getMaxX() - origin.getOpacity()) / unit;
            } else if (alignment == 1) {
                from = (origin.getRotation() - page.getMaxY()) / unit;
                to = (origin.getRotation() - page.getMinY()) / unit;
            } else {
                from = 0;
                to = Math.PI * 2;
            }
        }
        Path2D path = new Path2D.Double();
        boolean drawing = false;
        Point2D p = new Point2D.Double();
        int steps = 400;
        for (int i = 0; i <= steps; i++) {
            Point2D on = GeometryUtil.pointAlong(from + (to - from) * i / steps, this, p);
            if (on == null || Double.isNaN(on.getX()) || Double.isNaN(on.getY())
                    || Double.isInfinite(on.getX()) || Double.isInfinite(on.getY())) {
                drawing = false;
            } else if (drawing) {
                path.lineTo(on.getX(), on.getY());
            } else {
                path.moveTo(on.getX(), on.getY());
                drawing = true;
            }
        }
        return path;
    }

    private static boolean isStraight(int style) {
        return style == 65536 || style == 131072 || style == 196608 || style == 196609 || style == 196610
                || style == 524288 || style == 524289;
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
        } else if (style == 8) {
            // 横轴的单位点：在原点右边单位长度（它的半径）处
            StyledObject origin = (StyledObject) children.get(0);
            model.setOpacity((float) (origin.getOpacity() + model.getRadius()));
            model.setRotation(origin.getRotation());
        } else if (style == 6 || style == 7) {
            // 纵轴的单位点：在原点上方单位长度处；7 依赖横轴的单位点（或横轴），原点是那个对象的第一个对象
            StyledObject origin = (StyledObject) children.get(0);
            if (style == 7) {
                origin = (StyledObject) origin.getChildren().get(0);
            }
            model.setOpacity(origin.getOpacity());
            model.setRotation((float) (origin.getRotation() - model.getRadius()));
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
        }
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
            if (shape == null || model == null || model.isVisible()) {
                return;
            }
            Graphics2D g2d = (Graphics2D) g;
            Color oldColor = g2d.getColor();
            // The straight kinds and the graphs (layer 10) are drawn in their line colour, which
            // SketchShape keeps as their fill colour (they have no stroke colour of their own).
            Color stroke = isStraight(model.getStyleId()) || model.getLayerIndex() == 10 ? model.getFillColor()
                    : model.getStrokeColor();
            // A selected object (closed, as SelectionPainter reads it) is marked in the selection
            // colour: a ring round a point, a wide band under an outline.
            Color selection = null;
            if (model.isClosed()) {
                selection = SketchUtils.getColorDefault(model.getPaintStyle(), 20, 14);
                selection = selection == null ? Color.red : selection;
            }
            if (SketchUtils.isPrimitiveType(model.getStyleId())) {
                Color fill = model.getFillColor();
                int x = (int) (model.getOpacity() * sx + origin.getX());
                int y = (int) (model.getRotation() * sy + origin.getY());
                if (selection != null) {
                    g2d.setColor(selection);
                    g2d.drawOval(x - 6, y - 6, 12, 12);
                }
                g2d.setColor(fill == null ? Color.black : fill);
                g2d.fillOval(x - 3, y - 3, 6, 6);
                g2d.setColor(stroke == null ? Color.black : stroke);
                g2d.drawOval(x - 3, y - 3, 6, 6);
            } else {
                Shape onPage = FormulaUtil.transformShape(shape, sx, sy, origin);
                if (selection != null) {
                    Stroke oldStroke = g2d.getStroke();
                    g2d.setColor(selection);
                    g2d.setStroke(new BasicStroke(5));
                    g2d.draw(onPage);
                    g2d.setStroke(oldStroke);
                }
                g2d.setColor(stroke == null ? Color.black : stroke);
                g2d.draw(onPage);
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
            if (shape instanceof Ellipse2D) {
                Point2D c = state.getCenterPoint();
                distance = Math.abs(GeometryUtil.distance(x, y, c.getX(), c.getY()) - state.getScale());
            } else if (shape instanceof Line2D) {
                distance = ((Line2D) shape).ptSegDist(x, y);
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

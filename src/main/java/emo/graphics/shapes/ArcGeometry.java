package emo.graphics.shapes;

import java.awt.geom.Point2D;

/**
 * Angles and points on circles and ellipses, and the crossing of a line with a circle.
 * Angles are in radians unless a method says degrees.
 */
public class ArcGeometry {

    /**
     * A segment from (x1, y1) to (x2, y2).
     */
    public static class LineSegment {

        public double x1;
        public double y1;
        public double x2;
        public double y2;

        public LineSegment(double x1, double y1, double x2, double y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }
    }

    /**
     * A circle that is crossed with lines.
     */
    public static class CircleIntersector {

        public double centerX;
        public double centerY;
        public double radius;

        /**
         * The points where the line through the segment crosses the circle: x, y of one point,
         * then x, y of the second when there are two; null when the line misses the circle.
         */
        public double[] intersect(LineSegment line) {
            double dx = line.x2 - line.x1;
            double dy = line.y2 - line.y1;
            double fx = line.x1 - centerX;
            double fy = line.y1 - centerY;
            double a = dx * dx + dy * dy;
            double b = 2 * (fx * dx + fy * dy);
            double c = fx * fx + fy * fy - radius * radius;
            // A segment of zero length has no direction, so no line can be crossed with the
            // circle.
            if (a == 0) {
                return null;
            }
            // This is the discriminant of |f + t·d|² = r² in t, where t runs along the segment.
            double d = b * b - 4 * a * c;
            if (d < 0) {
                return null;
            }
            // A zero discriminant means the line only touches the circle, giving one point.
            if (d == 0) {
                double t = -b / (2 * a);
                return new double[] { line.x1 + t * dx, line.y1 + t * dy };
            }
            double s = Math.sqrt(d);
            // Since a > 0, t1 ≤ t2, so the points come in the segment's direction. t may lie
            // outside 0 to 1 because the whole line is crossed. From (0,0) to (1,0) with radius 2
            // about the origin, t is -2 and 2, giving (-2,0) and (2,0).
            double t1 = (-b - s) / (2 * a);
            double t2 = (-b + s) / (2 * a);
            return new double[] { line.x1 + t1 * dx, line.y1 + t1 * dy, line.x1 + t2 * dx, line.y1 + t2 * dy };
        }
    }

    /**
     * The direction from (x1, y1) to (x2, y2).
     */
    public static double angleBetween(double x1, double y1, double x2, double y2) {
        return Math.atan2(y2 - y1, x2 - x1);
    }

    /**
     * The direction from (x, y) to (tx, ty).
     */
    public static double getAngle(double x, double y, float tx, float ty) {
        return Math.atan2(ty - y, tx - x);
    }

    /**
     * The angle of (px, py) seen from the centre (cx, cy), counter-clockwise with y pointing
     * down, in 0 to 2 pi.
     */
    public static double angleFromCenter(double cx, double cy, double px, double py) {
        // cy - py turns y upward: a point straight above the centre gives pi/2.
        double a = Math.atan2(cy - py, px - cx);
        // atan2 gives -pi to pi, so negative angles are moved up: -pi/2 becomes 3pi/2.
        return a < 0 ? a + 2 * Math.PI : a;
    }

    /**
     * The point at the given angle on the circle about (cx, cy), y pointing down.
     */
    public static Point2D.Double pointOnCircle(double cx, double cy, double radius, double angle) {
        // The sine is subtracted because y points down, so pi/2 lies above the centre.
        return new Point2D.Double(cx + radius * Math.cos(angle), cy - radius * Math.sin(angle));
    }

    /**
     * The point at the given angle on the ellipse of width w and height h about the origin.
     */
    public static Point2D.Double pointOnEllipse(double w, double h, double angle) {
        return new Point2D.Double(w / 2 * Math.cos(angle), -h / 2 * Math.sin(angle));
    }

    /**
     * Turns an angle seen on the circle into the parameter angle of the ellipse of width w and
     * height h that passes the same direction, both in degrees.
     */
    public static double toEllipseAngle(double w, double h, double degrees) {
        double r = Math.toRadians(degrees);
        // Width 200, height 100 and 45 degrees give atan2(0.707·200, 0.707·100), about 63.4
        // degrees. At 0, 90 and 180 degrees the angle is unchanged.
        return Math.toDegrees(Math.atan2(Math.sin(r) * w, Math.cos(r) * h));
    }
}

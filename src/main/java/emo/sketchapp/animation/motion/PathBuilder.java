package emo.sketchapp.animation.motion;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * A path of the sketch shapes that hands out its segment types (the PathIterator SEG_ codes)
 * and its coordinates as arrays.
 */
public class PathBuilder extends Path2D.Float {

    private static final long serialVersionUID = 1L;

    public PathBuilder() {
        super();
    }

    public PathBuilder(int windingRule) {
        super(windingRule);
    }

    /**
     * Appends the segments of the iterator; with connect set, a leading move becomes a line
     * from the current point.
     */
    public void appendPath(boolean connect, PathIterator pi) {
        // If this path is still empty there is no current point, so Path2D keeps the leading move
        // as a move.
        append(pi, connect);
    }

    /**
     * A copy of this path with the transform applied.
     */
    public Shape transformed(AffineTransform transform) {
        // Keeps the winding rule, so a filled shape covers the same area after the transform.
        PathBuilder p = new PathBuilder(getWindingRule());
        p.appendPath(false, getPathIterator(transform));
        return p;
    }

    /**
     * The number of floats currentSegment writes for the type; SEG_CLOSE writes none.
     */
    private static int coordCount(int type) {
        switch (type) {
            case PathIterator.SEG_MOVETO:
            case PathIterator.SEG_LINETO:
                return 2;
            case PathIterator.SEG_QUADTO:
                return 4;
            case PathIterator.SEG_CUBICTO:
                return 6;
            default:
                return 0;
        }
    }

    public byte[] getSegmentTypes() {
        // Counting first costs a second walk of the path but gives an array of the exact size.
        byte[] types = new byte[getTypeCount()];
        // Six floats hold the largest segment, a cubic.
        float[] seg = new float[6];
        int n = 0;
        for (PathIterator pi = getPathIterator(null); !pi.isDone(); pi.next()) {
            // The SEG_ codes run from 0 to 4, so the cast to byte loses nothing.
            types[n++] = (byte) pi.currentSegment(seg);
        }
        return types;
    }

    public int getTypeCount() {
        int n = 0;
        for (PathIterator pi = getPathIterator(null); !pi.isDone(); pi.next()) {
            n++;
        }
        return n;
    }

    public float[] getCoords() {
        float[] coords = new float[getCoordCount()];
        float[] seg = new float[6];
        int n = 0;
        for (PathIterator pi = getPathIterator(null); !pi.isDone(); pi.next()) {
            int c = coordCount(pi.currentSegment(seg));
            // Only the coordinates the segment uses are copied. For example, moveTo, quadTo and
            // close give 2 + 4 + 0 = 6 floats.
            System.arraycopy(seg, 0, coords, n, c);
            n += c;
        }
        return coords;
    }

    public int getCoordCount() {
        int n = 0;
        float[] seg = new float[6];
        for (PathIterator pi = getPathIterator(null); !pi.isDone(); pi.next()) {
            n += coordCount(pi.currentSegment(seg));
        }
        return n;
    }

    public int getPointCount() {
        // Each point is an x, y pair, so 6 coordinates give 3 points.
        return getCoordCount() / 2;
    }

    /**
     * The control point that makes the curve from (x0, y0) over the segment seg pass through
     * (tx, ty) at its middle; seg holds the segment as PathIterator gives it.
     */
    public static Point2D computeControlPoint(float x0, float y0, float[] seg, float tx, float ty, int type,
            Point2D result) {
        // A cubic's end point is at seg[4], seg[5]; otherwise the end is read at seg[2], seg[3],
        // where a quad holds it.
        int end = type == PathIterator.SEG_CUBICTO ? 4 : 2;
        // A quad's middle is (start + 2 control + end) / 4, so control = 2 mid - (start + end) /
        // 2. For example, start (0,0), end (4,0) and middle (2,2) give control (2,4).
        double cx = 2 * tx - (x0 + seg[end]) / 2.0;
        double cy = 2 * ty - (y0 + seg[end + 1]) / 2.0;
        // A null result gets a new Point2D.Float, so callers may pass null.
        if (result == null) {
            result = new Point2D.Float();
        }
        result.setLocation(cx, cy);
        return result;
    }

    /**
     * Finds the segment whose chord passes nearest to (x, y) and puts the nearest point into
     * nearest. The result holds the index of that segment in its low 32 bits and the offset of
     * the segment's first new coordinate in its high 32 bits.
     */
    public static long findNearestSegment(double x, double y, PathIterator pi, Point2D nearest) {
        float[] seg = new float[6];
        // MAX_VALUE lets the first segment that draws something always become the best.
        double best = java.lang.Double.MAX_VALUE;
        // Stays 0 when the path holds only moves, which reads the same as segment 0 at coordinate
        // 0.
        long found = 0;
        double lastX = 0, lastY = 0, moveX = 0, moveY = 0;
        int index = 0;
        int coord = 0;
        for (; !pi.isDone(); pi.next(), index++) {
            int type = pi.currentSegment(seg);
            int c = coordCount(type);
            double ex, ey;
            // A move draws nothing. It only sets the current point and the point a close returns
            // to.
            if (type == PathIterator.SEG_MOVETO) {
                lastX = moveX = seg[0];
                lastY = moveY = seg[1];
                coord += c;
                continue;
            } else if (type == PathIterator.SEG_CLOSE) {
                // A close is measured along its chord back to the last move point.
                ex = moveX;
                ey = moveY;
            } else {
                // The end is the last pair the segment wrote, so curves are measured by their
                // chord, not by the curve itself.
                ex = seg[c - 2];
                ey = seg[c - 1];
            }
            double dx = ex - lastX;
            double dy = ey - lastY;
            double len = dx * dx + dy * dy;
            // t is the projection onto the chord, clamped to [0, 1] so the point stays on it. A
            // zero-length chord uses its start.
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - lastX) * dx + (y - lastY) * dy) / len));
            double px = lastX + t * dx;
            double py = lastY + t * dy;
            // Squared distances order the same way as distances and avoid the square root.
            double d = (px - x) * (px - x) + (py - y) * (py - y);
            // The strict < keeps the earliest segment when two are equally near.
            if (d < best) {
                best = d;
                // The coordinate offset goes in the high 32 bits and the masked index in the low
                // 32. For example, index 3 at offset 6 gives (6L << 32) | 3.
                found = ((long) coord << 32) | (index & 0xFFFFFFFFL);
                if (nearest != null) {
                    nearest.setLocation(px, py);
                }
            }
            lastX = ex;
            lastY = ey;
            coord += c;
        }
        return found;
    }
}

/*
 * Tests PathWarper.warpShape, which warps a shape's outline by a warp type, a parameter array and
 * the reference width and height. As the inverse formula below shows, type 4 with 0.5 scales each
 * y by 1 - 0.5 * |x / 50 - 1|. Points at the middle x stay put, and points at the sides move
 * halfway toward the top. An unknown type returns the outline unchanged.
 */
package emo.graphics.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

import org.junit.Test;

public class PathWarperTest {

    /**
     * Only c[0] and c[1] are compared, which is the end point of a move or line but the first
     * control point of a curve.
     */
    private static boolean hasPoint(GeneralPath path, float x, float y) {
        float[] c = new float[6];
        for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            int seg = it.currentSegment(c);
            if (seg != PathIterator.SEG_CLOSE && Math.abs(c[0] - x) < 0.01 && Math.abs(c[1] - y) < 0.01) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pinchWarpPullsTheSidesTowardTheTop() {
        // Worked: at x 0 or 100 the factor is 1 - 0.5 * 1 = 0.5, so the bottom y 50 becomes 25,
        // while at x 50 the factor is 1 and y stays 50.
        GeneralPath warped = PathWarper.warpShape(new Rectangle(0, 0, 100, 50), 4, null, new float[] {0.5f}, 100, 50);
        // the bottom corners come up by half, the middle of the bottom edge stays.
        assertTrue(hasPoint(warped, 0, 25));
        assertTrue(hasPoint(warped, 100, 25));
        assertTrue(hasPoint(warped, 50, 50));
        // The top edge has y 0, and 0 times any factor stays 0.
        assertEquals(0, warped.getBounds2D().getMinY(), 0.01);
    }

    @Test
    public void warpedEllipseIsAClosedSmoothOutlineOnTheWarpedCurve() {
        GeneralPath warped = PathWarper.warpShape(new Ellipse2D.Float(0, 0, 100, 50), 4, null, new float[] {0.5f}, 100, 50);
        float[] c = new float[6];
        float lastX = Float.NaN, lastY = Float.NaN;
        int seg = -1;
        for (PathIterator it = warped.getPathIterator(null); !it.isDone(); it.next()) {
            seg = it.currentSegment(c);
            if (seg != PathIterator.SEG_CLOSE) {
                // The segment's end point, taken back through the pinch, lies on the ellipse.
                int end = seg == PathIterator.SEG_CUBICTO ? 4 : seg == PathIterator.SEG_QUADTO ? 2 : 0;
                // Dividing by the same factor undoes the warp; for example, an end point (0, 12.5)
                // maps back to (0, 25), the ellipse's left tip.
                float x = c[end], y = c[end + 1] / (1 - 0.5f * Math.abs(c[end] / 50 - 1));
                assertEquals(1, Math.pow((x - 50) / 50, 2) + Math.pow((y - 25) / 25, 2), 0.02);
                // Consecutive end points lie less than 10 apart, so the outline has no jumps; a
                // move starts a new run.
                assertTrue(seg == PathIterator.SEG_MOVETO || Math.hypot(c[end] - lastX, c[end + 1] - lastY) < 10);
                lastX = c[end];
                lastY = c[end + 1];
            }
        }
        // The last segment must close the outline.
        assertEquals(PathIterator.SEG_CLOSE, seg);
    }

    @Test
    public void unknownWarpTypeLeavesTheShapeAsItIs() {
        GeneralPath warped = PathWarper.warpShape(new Rectangle(0, 0, 100, 50), 99, null, new float[] {0.5f}, 100, 50);
        // Type 99 matches no warp, so the bounds stay 0, 0, 100, 50.
        assertEquals(new Rectangle(0, 0, 100, 50), warped.getBounds());
    }
}

/*
 * Checks the static measuring helpers on small figures whose answers are whole or well-known
 * numbers, each within a tolerance of 1e-9.
 */
package emo.sketchapp.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The measuring and calculating rules the sketch's measurements read their values from.
 */
public class GeometryUtilTest {

    private static final double EPS = 1e-9;

    @Test
    public void angleAtTheMiddlePointIsMeasuredInRadians() {
        // A(4,0), vertex B(0,0), C(0,3): a right angle; A(1,0), B(0,0), C(-1,1): 135 degrees
        assertEquals(Math.PI / 2, GeometryUtil.angleSpan(4, 0, 0, 0, 0, 3), EPS);
        // BA = (1, 0) and BC = (-1, 1) have a dot product of -1 and lengths 1 and √2, so the
        // cosine is -1/√2.
        assertEquals(3 * Math.PI / 4, GeometryUtil.angleSpan(1, 0, 0, 0, -1, 1), EPS);
    }

    @Test
    public void lengthsAreaAndPerimeterOfATriangle() {
        List<Point2D> triangle = Arrays.<Point2D>asList(new Point2D.Double(0, 0), new Point2D.Double(4, 0),
                new Point2D.Double(0, 3));
        assertEquals(5, GeometryUtil.distance(4, 0, 0, 3), EPS);
        // A right triangle with legs 4 and 3 has area 4 * 3 / 2 = 6. The length 12 is 4 + 5 + 3,
        // which includes the closing side back to (0, 0).
        assertEquals(6, GeometryUtil.polygonArea(triangle), EPS);
        assertEquals(12, GeometryUtil.polylineLength(triangle), EPS);
    }

    @Test
    public void linesCrossWhereBothEquationsHoldAndParallelLinesGiveNothing() {
        // Taking each triple as a point and a slope, the lines y = x and y = 2 − x meet at (1, 1).
        // The next pair both have slope 2 and give null.
        Point2D p = GeometryUtil.intersectLines(0, 0, 1, 0, 2, -1, null);
        assertEquals(1, p.getX(), EPS);
        assertEquals(1, p.getY(), EPS);
        assertNull(GeometryUtil.intersectLines(0, 0, 2, 5, 5, 2, null));
    }

    @Test
    public void circlesCrossAboveAndBelowTheCentreLineAndCirclesApartGiveNothing() {
        Point2D upper = GeometryUtil.circleCircleUpper(0, 0, 5, 8, 0, 5, null);
        Point2D lower = GeometryUtil.circleCircleLower(0, 0, 5, 8, 0, 5, null);
        // Two circles of radius 5 with centres 8 apart meet at x = 4, at a height of √(25 − 16) =
        // 3 on either side of the centre line.
        assertEquals(4, upper.getX(), EPS);
        assertEquals(3, upper.getY(), EPS);
        assertEquals(4, lower.getX(), EPS);
        assertEquals(-3, lower.getY(), EPS);
        // Centres 10 apart are farther than the radii 1 + 1. Centres 1 apart are closer than 5 −
        // 1, so one circle lies inside the other. Both cases give null.
        assertNull(GeometryUtil.circleCircleUpper(0, 0, 1, 10, 0, 1, null));
        assertNull(GeometryUtil.circleCircleLower(0, 0, 5, 1, 0, 1, null));
    }

    @Test
    public void aPointIsBetweenOnlyOnTheSegmentItself() {
        assertTrue(GeometryUtil.isBetween(0, 0, 4, 4, 2, 2));
        // (6, 6) lies on the line but past the end of the segment, and (2, 3) lies off the line.
        assertFalse(GeometryUtil.isBetween(0, 0, 4, 4, 6, 6));
        assertFalse(GeometryUtil.isBetween(0, 0, 4, 4, 2, 3));
    }

    @Test
    public void verticalLineHasTheCappedSlope() {
        // A vertical line gives the finite value 1e6, and a horizontal one gives 1e-7 rather than
        // zero.
        assertEquals(1e6, GeometryUtil.slopeOf(2, 0, 2, 5), EPS);
        assertEquals(1e-7, GeometryUtil.slopeOf(0, 1, 5, 1), EPS);
    }
}

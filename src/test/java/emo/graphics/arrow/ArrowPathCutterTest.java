/*
 * Checks the singleton ArrowPathCutter, whose cutPath takes an ArrowStyle, a line width and a path
 * and returns the cut shape. An end arrow shortens an open line at its far end, and a closed path
 * is rejected with IllegalArgumentException.
 */
package emo.graphics.arrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

import emo.graphics.style.ArrowStyle;

public class ArrowPathCutterTest {

    private static GeneralPath line() {
        GeneralPath path = new GeneralPath();
        path.moveTo(0, 0);
        path.lineTo(100, 0);
        return path;
    }

    @Test
    public void endArrowShortensTheLineAtItsEnd() {
        Shape cut = ArrowPathCutter.getInstance().cutPath(new ArrowStyle(0, 0, 2, 4), 2f, line());
        Rectangle2D bounds = cut.getBounds2D();
        assertEquals(0, bounds.getMinX(), 0.001);
        // The start stays at x 0, while the end stops short of the original 100.
        assertTrue(bounds.getMaxX() < 100);
    }

    @Test(expected = IllegalArgumentException.class)
    public void closedPathCannotBeCut() {
        GeneralPath path = line();
        // Closing the path makes cutPath throw before it returns any shape.
        path.closePath();
        ArrowPathCutter.getInstance().cutPath(new ArrowStyle(2, 4, 2, 4), 2f, path);
    }
}

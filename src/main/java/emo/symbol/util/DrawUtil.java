package emo.symbol.util;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * Draws the lines and circles of symbols at float coordinates.
 */
public class DrawUtil {

    /**
     * A line from (x1, y1) to (x2, y2) in the current stroke; the style 0 is the only one
     * drawn so far.
     */
    public static void drawLine(Graphics2D g, float x1, float y1, float x2, float y2, int style) {
        g.draw(new Line2D.Float(x1, y1, x2, y2));
    }

    /**
     * A circle about (cx, cy) with the radius r.
     */
    public static void drawCircle(Graphics2D g, float cx, float cy, float r) {
        // The bounding square of side 2r starts at (cx - r, cy - r): a centre of (5, 5) with r 2
        // gives (3, 3, 4, 4).
        g.draw(new Ellipse2D.Float(cx - r, cy - r, r * 2, r * 2));
    }
}

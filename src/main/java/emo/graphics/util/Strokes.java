package emo.graphics.util;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Strokes for painting lines of a given width.
 */
public class Strokes {

    public static Stroke createStroke(float width) {
        // BasicStroke's defaults apply: solid, square caps, mitre joins.
        return new BasicStroke(width);
    }

    /**
     * A solid stroke with the given cap and join (BasicStroke's constants).
     */
    public static Stroke createStroke(float width, int cap, int join) {
        return new BasicStroke(width, cap, join);
    }
}

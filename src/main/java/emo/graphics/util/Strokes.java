package emo.graphics.util;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Strokes for painting lines of a given width, solid or dashed.
 */
public class Strokes {

    public static Stroke createStroke(float width) {
        return new BasicStroke(width);
    }

    /**
     * A dashed stroke: dash long, then gap, in units of the width.
     */
    public static Stroke createStroke(float width, int dash, int gap) {
        return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                new float[] { dash * width, gap * width }, 0);
    }
}

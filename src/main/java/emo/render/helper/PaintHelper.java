package emo.render.helper;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Fills areas with the current paint of a graphics.
 */
public class PaintHelper {

    public static void fillBounds(Graphics2D g, Rectangle bounds) {
        // Fills with the graphics' current paint and clip; nothing is saved or restored.
        g.fill(bounds);
    }
}

package emo.graphics.util;

import java.awt.geom.Line2D;

/**
 * Shapes shared by the painting code, set anew before each use (painting runs on one thread).
 */
public class SharedShapes {

    /**
     * There is one line for all callers, so its ends must be set right before each draw.
     */
    public static final Line2D.Float line = new Line2D.Float();
}

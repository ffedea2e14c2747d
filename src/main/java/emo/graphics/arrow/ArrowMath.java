package emo.graphics.arrow;

import java.awt.BasicStroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.AffineTransform;

/**
 * Arrow heads at line ends and the strokes of lines. Arrow type 0 is none, 1 a filled triangle,
 * 2 an open arrow, 3 a stealth arrow, 4 a diamond and 5 an oval. Size 0 to 8 picks the width
 * (size / 3) and the length (size % 3) of the head: narrow, medium or wide, short, medium or
 * long, in multiples of the line width, or of 3 for a thinner line, so that its head shows beyond
 * the points (6 across) that a sketch draws at a line's ends.
 */
public class ArrowMath {

    /**
     * Multipliers for narrow or short, medium, and wide or long, picked by size / 3 and size % 3.
     */
    private static final int[] SCALE = { 2, 3, 5 };

    private static double unit(float lineWidth) {
        // Heads never shrink below their size for a line width of 3.
        return Math.max(lineWidth, 3.0f);
    }

    /**
     * The length of the line that the head of this type and size covers; 0 for no arrow and for
     * the open arrow, whose two strokes cover none of it.
     */
    public static double getArrowLength(int type, int size, float lineWidth) {
        // Types 0 and below and the open arrow take nothing off the line.
        if (type <= 0 || type == 2) {
            return 0.0d;
        }
        // Sizes outside 0 to 8 are clamped, so any int is accepted.
        int s = Math.max(0, Math.min(size, 8));
        // Example: size 5, line width 2 gives SCALE[2] * 3 = 15.
        return SCALE[s % 3] * unit(lineWidth);
    }

    /**
     * The head with its tip at (x, y), pointing along the given angle in degrees.
     */
    public static GeneralPath createArrowShape(int type, int size, float lineWidth, float x, float y, int angle) {
        GeneralPath path = new GeneralPath();
        if (type <= 0) {
            return path;
        }
        int s = Math.max(0, Math.min(size, 8));
        float len = (float) (SCALE[s % 3] * unit(lineWidth));
        // Example: size 7, line width 4 gives len SCALE[1] * 4 = 12 and half SCALE[2] * 4 / 2 =
        // 10.
        float half = (float) (SCALE[s / 3] * unit(lineWidth)) / 2.0f;
        // Each head is built pointing along +x with its tip at the origin, then placed below.
        switch (type) {
            case 2:
                path.moveTo(-len, -half);
                path.lineTo(0, 0);
                path.lineTo(-len, half);
                break;
            case 3:
                path.moveTo(0, 0);
                path.lineTo(-len, -half);
                // The notch at 60 percent of the length gives the stealth arrow its swept-back
                // shape.
                path.lineTo(-len * 0.6f, 0);
                path.lineTo(-len, half);
                path.closePath();
                break;
            case 4:
                path.moveTo(0, 0);
                path.lineTo(-len / 2, -half);
                path.lineTo(-len, 0);
                path.lineTo(-len / 2, half);
                path.closePath();
                break;
            case 5:
                // The oval fills the head's box behind the tip.
                path.append(new Ellipse2D.Float(-len, -half, len, half * 2), false);
                break;
            // Type 1 and any other positive type draw the filled triangle.
            default:
                path.moveTo(0, 0);
                path.lineTo(-len, -half);
                path.lineTo(-len, half);
                path.closePath();
        }
        // Translate then rotate: points are turned about the tip first, then moved to (x, y).
        AffineTransform at = AffineTransform.getTranslateInstance(x, y);
        // Degrees; in the y-down space of Java 2D a positive angle turns clockwise on screen.
        at.rotate(Math.toRadians(angle));
        path.transform(at);
        return path;
    }

    /**
     * A stroke of the given width; a dash pattern, when given, dashes it.
     */
    public static BasicStroke createStroke(float width, float[] dash, int cap) {
        // An empty dash array would make BasicStroke throw, so it draws solid like null.
        if (dash == null || dash.length == 0) {
            return new BasicStroke(width, cap, BasicStroke.JOIN_MITER);
        }
        // Miter limit 10 and dash phase 0, so every line starts at the beginning of the pattern.
        return new BasicStroke(width, cap, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
    }
}

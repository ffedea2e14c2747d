package emo.graphics.shapes;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * Prepares a shape for warping: its curves are flattened into straight lines and its straight
 * lines cut into short pieces, so that the path holds points only and the warp maps each of them.
 */
public final class ShapeStroker {
    private ShapeStroker() {
    }

    /** The pieces a straight line of the full bounds width is cut into. */
    private static final int PIECES = 16;

    /** How far the lines that stand for a curve may stray from it, in lengths of a piece. */
    private static final float FLATNESS = 0.01f;

    public static Shape stroke(Shape shape, int warpType, float boundsWidth) {
        GeneralPath path = new GeneralPath();
        // A bounds width of 320 gives pieces of 20, and curves flattened to within 0.2. With no
        // positive width, lines are not cut.
        float step = boundsWidth > 0 ? boundsWidth / PIECES : Float.MAX_VALUE;
        float[] c = new float[6];
        float startX = 0, startY = 0, lastX = 0, lastY = 0;
        // A flattening iterator gives only move, line and close segments, so no other case is
        // needed.
        for (PathIterator it = shape.getPathIterator(null, step * FLATNESS); !it.isDone(); it.next()) {
            switch (it.currentSegment(c)) {
                case PathIterator.SEG_MOVETO:
                    path.moveTo(c[0], c[1]);
                    // The start of each subpath is kept so that a close can draw back to it.
                    startX = lastX = c[0];
                    startY = lastY = c[1];
                    break;
                case PathIterator.SEG_LINETO:
                    lineTo(path, lastX, lastY, c[0], c[1], step);
                    lastX = c[0];
                    lastY = c[1];
                    break;
                case PathIterator.SEG_CLOSE:
                    // The closing edge is cut into pieces too, so that the warp bends it like the
                    // others.
                    lineTo(path, lastX, lastY, startX, startY, step);
                    path.closePath();
                    // A segment after a close continues from the subpath's start.
                    lastX = startX;
                    lastY = startY;
                    break;
            }
        }
        return path;
    }

    private static void lineTo(GeneralPath path, float x0, float y0, float x1, float y1, float step) {
        // At least one piece is made. A length of 50 with a step of 20 gives 3 pieces of about
        // 16.7 each.
        int n = (int) Math.max(1, Math.ceil(Math.hypot(x1 - x0, y1 - y0) / step));
        for (int i = 1; i <= n; i++) {
            path.lineTo(x0 + (x1 - x0) * i / n, y0 + (y1 - y0) * i / n);
        }
    }
}

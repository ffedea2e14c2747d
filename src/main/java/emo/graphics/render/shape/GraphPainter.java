package emo.graphics.render.shape;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * Builds the curve of a function graph from its sampled points. Between begin and end the
 * points are set and stroked into the path; a point at Float.MAX_VALUE breaks the curve. The
 * three flags tell the tool menu what the graph offers.
 */
public class GraphPainter {

    private Point2D[] points;
    private boolean noPoints;
    private boolean painting;
    private GeneralPath path = new GeneralPath();
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;

    /**
     * Clears the points and the path, so each begin starts a new curve; setPoints must come after
     * begin.
     */
    public void begin() {
        painting = true;
        noPoints = false;
        points = null;
        path.reset();
    }

    public void end() {
        painting = false;
    }

    public void setPoints(Point2D[] points) {
        this.points = points;
    }

    public void setNoPoints(boolean noPoints) {
        this.noPoints = noPoints;
    }

    public void stroke() {
        // Nothing is added when marked as having no points or when none are set; each further call
        // adds the same points to the path again.
        if (noPoints || points == null) {
            return;
        }
        boolean start = true;
        for (int i = 0; i < points.length; i++) {
            Point2D p = points[i];
            // A Float.MAX_VALUE coordinate breaks the curve: the next real point starts a new
            // subpath with moveTo. Points A, break, B, C give a lone move to A and a line from B
            // to C. Elements must not be null.
            if (p.getX() == Float.MAX_VALUE || p.getY() == Float.MAX_VALUE) {
                start = true;
            } else if (start) {
                path.moveTo((float) p.getX(), (float) p.getY());
                start = false;
            } else {
                path.lineTo((float) p.getX(), (float) p.getY());
            }
        }
    }

    public boolean getFlagA() {
        return flagA;
    }

    public boolean getFlagB() {
        return flagB;
    }

    public boolean getFlagC() {
        return flagC;
    }
}

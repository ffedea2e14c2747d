/*
 * Declares a paintable item with a scale, an angle, an active flag and a link to a
 * SketchController; paintAt draws it at a float position relative to an origin point, and hitTest
 * checks a point with an index.
 */
package emo.sketchapp.editor2;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Point2D;

public interface Drawable {
    double getScale();

    void setScale(double scale);

    double getAngle();

    void setAngle(double angle);

    void paintAt(Graphics g, int mode, boolean flag, float x, float y, Point2D origin);

    void release();

    void setController(SketchController controller);

    SketchController getController();

    int hitTest(Point point, int index);

    boolean isActive();

    void setActive(boolean active);
}

package emo.sketchapp.editor2;

import java.awt.Point;

/**
 * An element of the sketch as the selection tools see it: the model it shows, its selection
 * level (0 unselected, 1 and 2 the selected kinds), its position read as opacity and rotation
 * of the model, and hit testing.
 */
public interface SketchElement {

    StyledObject getModel();

    int getLevel();

    void setLevel(int level);

    /**
     * The model's opacity and rotation are read as the element's x and y.
     */
    double getOpacity();

    double getRotation();

    boolean containsPoint(double x, double y);

    /**
     * The part of the element hit at the point within the tolerance, -1 when none.
     */
    int hitTest(Point p, int tolerance);

    void setEnabled(boolean enabled);
}

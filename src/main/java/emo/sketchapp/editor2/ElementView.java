package emo.sketchapp.editor2;

import emo.sketchapp.isketch.ISketchElement;
import emo.sketchapp.measure.PointState;
import emo.sketchapp.measure.TransformState;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * The view of one sketch object: the model it shows, its shape and bounds, its point and
 * transform states, the handles it offers, and its painting.
 */
public interface ElementView extends ISketchElement {

    StyledObject getModel();

    void setModel(StyledObject model);

    ElementView copy();

    Shape getShape();

    Rectangle getBounds2();

    /**
     * Tests a single point, not a region.
     */
    boolean intersects(double x, double y);

    double getViewX();

    double getViewY();

    float[] getDashPattern();

    /**
     * getRenderer gives the point state and getPainter the transform state.
     */
    PointState getRenderer();

    TransformState getPainter();

    /**
     * The handle at (x, y), its position put into point; -1 when none.
     */
    long findHandle(double x, double y, Point2D point);

    void paintView(Graphics g, int mode, boolean first, boolean second, float x, float y, Point2D origin);

    void repaint();

    void release();
}

/*
 * Declares the controller that pairs a StyledObject model with its on-screen form, extending
 * ElementView, SketchElement, ShapeController and SketchItem. It paints through paintView and
 * answers hit, containment and intersection queries by point. It finds handles and reports its
 * Shape, its bounds as a Rectangle or a Rectangle2D, and its opacity, rotation, scale and angle.
 * It links to a SketchPanel through getToolState, and copy and release cover its life cycle.
 */
package emo.sketchapp.editor2;

import emo.sketchapp.measure.PointState;
import emo.sketchapp.measure.TransformState;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * 控制管理接口
 */
public interface SketchController extends ElementView, SketchElement, ShapeController, SketchItem {
    PointState getRenderer();

    TransformState getPainter();

    void setModel(StyledObject model);

    StyledObject getModel();

    void repaint();

    void paintView(Graphics g, int mode, boolean first, boolean second, float x, float y, Point2D origin);

    int hitTest(Point p, int index);

    boolean containsPoint(double x, double y);

    boolean intersects(double x, double y);

    void release();

    double getViewX();

    double getViewY();

    Shape getShape();

    /**
     * Returns a long rather than an int, and takes a Point2D alongside the x, y coordinates.
     */
    long findHandle(double x, double y, Point2D point);

    int getHandleIndex();

    float[] getDashPattern();

    Point2D transformPoint(Point2D srcPoint);

    void setOpacity(double opacity);

    void setRotation(double rotation);

    double getOpacity();

    double getRotation();

    double getScale();

    double getAngle();

    Rectangle getBounds2();

    Rectangle2D getBounds2D();

    String getLabel();

    void setLevel(int level);

    int getLevel();

    /**
     * Takes an array of models and returns a raw List, so the element type is left to the caller.
     */
    List collectShapes(StyledObject[] models);

    SketchController copy();

    void setMode(int mode);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isGroup();

    void clearState();

    void setChanged(boolean changed);

    /**
     * True when the shape of the element is out of date and must be made again before it is read.
     */
    boolean isInvalid();

    SketchPanel getToolState();
}

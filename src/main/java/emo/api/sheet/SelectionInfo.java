package emo.api.sheet;

import emo.graphics.objects.DrawingObject;

/**
 * The selection of a view: its size and the shape it is made of.
 */
public interface SelectionInfo {

    /**
     * Width and height describe the selection; getShapeInfo gives its shape.
     */
    int getWidth();

    int getHeight();

    DrawingObject getShapeInfo();
}

package emo.sketchapp.isketch;

import emo.sketchapp.editor2.StyledObject;

import java.awt.Rectangle;

/**
 * An element of the sketch view: the view of one sketch object, with the model it shows, its
 * bounds and the handle being dragged.
 */
public interface ISketchElement {

    StyledObject getModel();

    Rectangle getBounds();

    /**
     * The index of the handle now being dragged, as the element reports it.
     */
    int getHandleIndex();

    void redraw();
}

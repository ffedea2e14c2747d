package emo.graphics;

import emo.graphics.objects.DrawingObject;

/**
 * A view that drops go into; a drop into another view takes the selection away from it.
 */
public interface TargetView {

    /**
     * Takes the object (all objects when null) out of the selection.
     */
    void deselect(DrawingObject object, boolean repaint);
}

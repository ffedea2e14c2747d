package emo.shape.ops;

import emo.graphics.MeasureValue;
import emo.graphics.objects.DrawingObject;

/**
 * Operations on the drawing objects of a view.
 */
public class ObjectOps {

    /**
     * Applies the format of the kind to the object's content and repaints the view.
     */
    public static void apply(DrawingObject object, MeasureValue view, int kind) {
        // An object without content is only repainted. The view repaints either way.
        if (object.getContent() != null) {
            object.getContent().applyFormat(kind);
        }
        view.repaint();
    }
}

package emo.shape.ops;

import emo.graphics.MeasureValue;
import emo.graphics.objects.DrawingObject;

/**
 * Puts a new drawing object into the page of a view.
 */
public class ObjectInserter {

    /**
     * Stores the object in the page's object list; with select set it becomes the selection.
     */
    public static void insert(DrawingObject object, MeasureValue view, boolean select) {
        // The object joins the list before it is selected, so it is already in the page when it
        // becomes the selection.
        view.getViewHolder().getShapeList().createAddEdit(object);
        if (select) {
            view.getViewHolder().setSelectedObjects(object);
        }
    }
}

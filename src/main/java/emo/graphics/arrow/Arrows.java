package emo.graphics.arrow;

import emo.graphics.objects.DrawingObject;

/**
 * Names of the objects of a view, as the undo list shows them.
 */
public class Arrows {

    public static String getName(DrawingObject object) {
        // No fallback for a null name, unlike ViewHolder.getObjectName.
        return object.getName();
    }
}

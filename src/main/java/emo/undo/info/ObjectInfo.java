package emo.undo.info;

import emo.graphics.objects.DrawingObject;

/**
 * Undo information for an object inserted into a document: the object, so that undoing the edit
 * can take it out again.
 */
public class ObjectInfo {

    private final DrawingObject object;

    public ObjectInfo(DrawingObject object) {
        // Holds the object itself, so undo takes out that same instance.
        this.object = object;
    }
}

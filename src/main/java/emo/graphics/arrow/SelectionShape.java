package emo.graphics.arrow;

import emo.graphics.objects.DrawingObject;

/**
 * What a view reports as selected: the drawing objects and whether text is selected.
 */
public class SelectionShape {
    private DrawingObject[] objects;
    private boolean text;
    private boolean locked;

    public SelectionShape(DrawingObject[] objects, boolean text, boolean locked) {
        this.objects = objects;
        this.text = text;
        this.locked = locked;
    }

    public boolean hasObjects() {
        // An empty array counts as no objects.
        return objects != null && objects.length > 0;
    }

    public boolean hasText() {
        return text;
    }

    /** Whether the selection may not be changed. */
    public boolean isLocked() {
        return locked;
    }

    /** Lets go of the selected objects. */
    public void dispose() {
        // Afterwards hasObjects is false; text and locked keep their values.
        objects = null;
    }
}

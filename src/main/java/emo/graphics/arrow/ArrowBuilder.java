package emo.graphics.arrow;

import emo.graphics.objects.DrawingObject;

/**
 * Collects the objects that the arrange commands of a context menu work on.
 */
public class ArrowBuilder {
    private DrawingObject[] items;

    public void setItems(DrawingObject[] items) {
        this.items = items;
    }

    /** Whether exactly one object is collected. */
    public boolean isSingle() {
        // False for a null or empty array and for more than one object.
        return items != null && items.length == 1;
    }
}

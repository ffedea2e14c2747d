package emo.graphics;

import java.util.EventListener;

/**
 * Told of the changes of a page's objects.
 */
public interface ShapeListener extends EventListener {

    /**
     * Called once for each change, with its kind and objects.
     */
    void onChange(ViewDrawUtil event);
}

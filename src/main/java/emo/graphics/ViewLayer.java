package emo.graphics;

import javax.swing.JComponent;

/**
 * The layer of a view that shows the component of the object being edited in place.
 */
public interface ViewLayer {

    /**
     * Tells whether getComponent has an in-place editor to show.
     */
    boolean hasComponent();

    JComponent getComponent();
}

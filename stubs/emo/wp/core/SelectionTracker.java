// Stand-in for the word processor's tracker of the selected objects (it brings its panels up to
// date after a dialog): the word processor is not here, so it does nothing.
package emo.wp.core;

import emo.graphics.objects.DrawingObject;

public class SelectionTracker {

    private static final SelectionTracker INSTANCE = new SelectionTracker();

    public static SelectionTracker getInstance() {
        return INSTANCE;
    }

    public void update(DrawingObject[] selected) {
    }
}

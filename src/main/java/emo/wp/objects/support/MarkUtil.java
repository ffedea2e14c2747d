package emo.wp.objects.support;

import emo.graphics.objects.DrawingObject;

/**
 * The one object of a text that is marked (the auto fill toggles the mark of the selected one).
 */
public class MarkUtil {

    /**
     * Static, so there is one mark for the whole program; marking another object replaces the
     * previous one.
     */
    private static DrawingObject marked;

    public static boolean isMarked(DrawingObject object) {
        // Identity compare; null is never reported as marked, even after unmark.
        return object != null && object == marked;
    }

    public static void mark(DrawingObject object) {
        marked = object;
    }

    public static void unmark() {
        marked = null;
    }
}

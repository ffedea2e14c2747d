package emo.wp.objects.support;

import emo.graphics.objects.DrawingObject;

/**
 * Tells whether an object carries a hyperlink: its link index points at a link entry (-1: none).
 */
public class LinkChecker {

    public static boolean isLinked(DrawingObject object) {
        // Only -1 means no link. Any other value, including another negative one, counts as
        // linked.
        return object.getLinkIndex() != -1;
    }
}

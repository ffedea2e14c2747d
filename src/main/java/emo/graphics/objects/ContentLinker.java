package emo.graphics.objects;

/**
 * Ties the contents of copied drawing objects to the copies.
 */
public class ContentLinker {

    /**
     * Each copy's content takes the copy as the object it belongs to.
     */
    public static void relink(DrawingObject[] sources, DrawingObject[] copies) {
        // Stops at the shorter array. Null copies and copies without content are skipped.
        for (int i = 0; i < sources.length && i < copies.length; i++) {
            if (copies[i] != null && copies[i].getContent() != null) {
                copies[i].getContent().setSolidObject(copies[i]);
            }
        }
    }
}

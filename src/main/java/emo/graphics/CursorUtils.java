package emo.graphics;

import java.awt.Cursor;

/**
 * The cursors of the drawing views.
 */
public class CursorUtils {

    /**
     * The cursor shown while a drawing tool places an object.
     */
    public static Cursor loadCursor() {
        // The system crosshair is used for every tool; no cursor image is loaded.
        return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    }
}

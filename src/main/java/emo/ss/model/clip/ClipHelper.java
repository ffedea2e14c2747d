package emo.ss.model.clip;

import emo.graphics.objects.DrawingObject;
import emo.link.ClipItem;

/**
 * Puts the drawing objects of a copy into a clip item.
 */
public class ClipHelper {

    /** The flavor under which the objects that were copied are kept. */
    public static final int SOURCE_DATAFLAVOR = 3;

    /**
     * Keeps the copies under the flavor.
     */
    public static void storeObjects(ClipItem clipItem, DrawingObject[] objects, int flavor) {
        // Any flavor may be given. storeSourceObjects always uses SOURCE_DATAFLAVOR instead.
        clipItem.setData(flavor, objects);
    }

    /**
     * Keeps the objects that were copied.
     */
    public static void storeSourceObjects(ClipItem clipItem, DrawingObject[] objects) {
        // Stores the array under flavor 3.
        clipItem.setData(SOURCE_DATAFLAVOR, objects);
    }
}

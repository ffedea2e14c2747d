package emo.ss.model;

import java.lang.reflect.Array;

/**
 * Helpers for arrays of objects.
 */
public class ObjectArrays {

    /**
     * The array without its null entries, of the same component type.
     */
    public static Object[] trimNulls(Object[] items) {
        // The first pass counts the entries so the result is sized exactly. A null array throws
        // NullPointerException.
        int n = 0;
        for (Object o : items) {
            if (o != null) {
                n++;
            }
        }
        // Built by reflection so that a String[] passed in gives back a String[] the caller can
        // cast.
        Object[] kept = (Object[]) Array.newInstance(items.getClass().getComponentType(), n);
        n = 0;
        for (Object o : items) {
            if (o != null) {
                kept[n++] = o;
            }
        }
        return kept;
    }
}

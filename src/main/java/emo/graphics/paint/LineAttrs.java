package emo.graphics.paint;

import emo.doc.AttrStore;

import java.util.Map;

/**
 * Reads line attribute sets: the entry of an attribute type at an index in an AttrStore, a map
 * of the line width (in points, 1 when not set) and the dash pattern (none for a solid line).
 */
public class LineAttrs {

    private static final int WIDTH = 1;
    private static final int DASH = 2;

    private static Object get(AttrStore attrs, int type, int index, int key) {
        Object e = attrs.getObject(type, index);
        // An entry that is not a Map reads as unset.
        return e instanceof Map ? ((Map<?, ?>) e).get(key) : null;
    }

    public static float getWidth(AttrStore attrs, int type, int index) {
        Object v = get(attrs, type, index, WIDTH);
        // A missing or non-numeric width gives 1.
        return v instanceof Number ? ((Number) v).floatValue() : 1f;
    }

    public static float[] getDash(AttrStore attrs, int type, int index) {
        // The stored value must be a float[] or null, or the cast throws; null means a solid line.
        return (float[]) get(attrs, type, index, DASH);
    }
}

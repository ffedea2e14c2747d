package emo.text.model;

import emo.doc.AttrStore;
import emo.doc.model.FontSource;
import emo.fonts.ElementStyle;

/**
 * Helpers on attribute arrays: code lists, packed tab stops, and the codes defined in a set.
 */
public class ArrayUtil {

    /** The type under which character formats are stored in an attribute store. */
    private static final int FONT_ATTRS = 268435470;

    /**
     * Null codes hold nothing.
     */
    public static boolean contains(short[] codes, int code) {
        if (codes == null) {
            return false;
        }
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the codes hold the code that carries the flag; a set keeps a flag code whole, so
     * each of its flags counts as defined with it.
     */
    public static boolean containsFlag(short[] codes, int code, int flag) {
        return contains(codes, code);
    }

    /**
     * The codes of the run that the base does not hold, or null when there are none.
     */
    public static short[] diff(short[] run, short[] base, short[] paragraph, FontSource context) {
        if (run == null) {
            return null;
        }
        // Sized for the worst case, then trimmed to the count kept.
        short[] out = new short[run.length];
        int n = 0;
        for (int i = 0; i < run.length; i++) {
            if (!contains(base, run[i])) {
                out[n++] = run[i];
            }
        }
        return n == 0 ? null : java.util.Arrays.copyOf(out, n);
    }

    /**
     * Tab stops are packed three shorts each: position, alignment, leader.
     */
    public static int getTabStopCount(short[] values) {
        // A trailing incomplete triple is ignored: 7 shorts give 2 stops.
        return values == null ? 0 : values.length / 3;
    }

    /**
     * Stop i starts at 3i: stop 2 has its position at 6, alignment at 7 and leader at 8.
     */
    public static int getTabPosition(short[] values, int index) {
        return values[index * 3];
    }

    public static int getTabAlignment(short[] values, int index) {
        return values[index * 3 + 1];
    }

    public static int getTabLeader(short[] values, int index) {
        return values[index * 3 + 2];
    }

    /**
     * The int value of the code in the set, or -1 when it is not set.
     */
    public static int getIntAttribute(Attributes attrs, int code) {
        Object v = Attributes.getValue(attrs, code);
        // A value that is not a Number also gives -1, as does a stored -1.
        return v instanceof Number ? ((Number) v).intValue() : -1;
    }

    public static boolean hasAttribute(Attributes attrs, int code) {
        return attrs != null && attrs.getAttribute(code) != null;
    }

    public static boolean hasAttribute(Attributes attrs, int code, FontSource context) {
        return hasAttribute(attrs, code);
    }

    public static boolean contains(Attributes attrs, int code, FontSource context) {
        return hasAttribute(attrs, code);
    }

    public static boolean hasAttributeValue(Attributes attrs, int code, int value, Object context) {
        Object v = Attributes.getValue(attrs, code);
        // Compares by intValue, so a stored 2.7 matches 2.
        return v instanceof Number && ((Number) v).intValue() == value;
    }

    /**
     * The character format stored at the index; an entry that holds no format gives the default.
     */
    public static ElementStyle createStyle(int index, AttrStore store) {
        // Never returns null.
        ElementStyle style = getAttrByIndex(index, store);
        return style != null ? style : ElementStyle.createDefault();
    }

    public static ElementStyle getAttrByIndex(int index, AttrStore store) {
        // Null when the entry is missing or holds something other than an ElementStyle.
        Object entry = store.getObject(FONT_ATTRS, index);
        return entry instanceof ElementStyle ? (ElementStyle) entry : null;
    }

    /**
     * Stores the character format and returns its index.
     */
    public static int resolveStyle(ElementStyle style, AttrStore store) {
        // Stored under FONT_ATTRS so getAttrByIndex and createStyle find it.
        return store.addAttrs(style, FONT_ATTRS);
    }

    public static ElementStyle getAttributes(int index, AttrStore store, ElementStyle reuse) {
        return createStyle(index, store);
    }

    /**
     * A format kept here is always held whole, so there is nothing more to load.
     */
    public static void ensureLoaded(ElementStyle style) {
    }

    /**
     * A format kept here holds each attribute once, so it is already in its plain form.
     */
    public static void normalize(ElementStyle style) {
    }
}

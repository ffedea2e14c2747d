package emo.text.model;

import java.util.HashMap;

import emo.doc.AngleUnit;
import emo.doc.model.FontSource;

/**
 * A set of text attributes: values kept by attribute code.
 */
public class Attributes {

    /**
     * Only this set's own values. A null stored for a code reads the same as no entry, so
     * getAttribute goes on to the parent.
     */
    protected final HashMap<Integer, Object> values = new HashMap<Integer, Object>();

    // the set this one is based on: it gives the values of the codes this one does not hold
    protected Attributes parent;

    public Attributes() {
    }

    /** A copy holding every value the other set gives, its parent's among them. */
    public Attributes(Attributes other) {
        if (other != null) {
            if (other.parent != null) {
                // The parent chain is flattened first, so this set's own values then overwrite
                // inherited ones for the same code. The copy itself has no parent.
                values.putAll(new Attributes(other.parent).values);
            }
            values.putAll(other.values);
        }
    }

    public Object getAttribute(int code) {
        Object v = values.get(code);
        return v == null && parent != null ? parent.getAttribute(code) : v;
    }

    /**
     * Only the codes this set holds itself, not its parent's, in hash map order.
     */
    public short[] getAttributeKeys() {
        short[] keys = new short[values.size()];
        int i = 0;
        for (Integer k : values.keySet()) {
            // Codes are narrowed to short, so a code outside the short range wraps; for example,
            // 40000 becomes -25536.
            keys[i++] = (short) k.intValue();
        }
        return keys;
    }

    public short[] getAttributeKeys(Object context) {
        return getAttributeKeys();
    }

    public short[] getAttributeIds(Object context) {
        return getAttributeKeys();
    }

    public short[] getMask(Object context) {
        return getAttributeKeys();
    }

    /**
     * The set's values by code, as the readers of single values take them.
     */
    public Attributes getValues() {
        return this;
    }

    public Attributes getStyle() {
        return this;
    }

    public Attributes getAttributeData() {
        return this;
    }

    /**
     * The codes the set defines, as they stand in the document of the context.
     */
    public short[] resolve(FontSource context) {
        return getAttributeKeys();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        // Compares own values only. Two sets with the same own values but different parents are
        // equal.
        return o instanceof Attributes && values.equals(((Attributes) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    public static Object getValue(Attributes attrs, int code) {
        return attrs == null ? null : attrs.getAttribute(code);
    }

    /**
     * The value of the code among the attributes a unit carries as a whole.
     */
    public static Object getValue(AngleUnit unit, int code) {
        return unit == null ? null : unit.getDefaultSet().getAttribute(code);
    }

    public static boolean isSet(Object value) {
        // A Boolean counts as set when true, and a Number when its int value is not 0. Null and
        // every other type count as not set.
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return false;
    }
}

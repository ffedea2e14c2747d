package emo.doc.model;

import emo.doc.AngleUnit;

import java.util.Map;

/**
 * Reads single attributes from the attribute tables of a document unit: the entry of a type at
 * an index maps attribute keys to values. An attribute that is not set reads as
 * Integer.MAX_VALUE.
 */
public class AttributeHelper {

    /**
     * Only a Map entry and a Number value count; intValue narrows the value, so a stored 2.9f
     * reads as 2.
     */
    public static int getAttribute(AngleUnit unit, int index, int type, int key) {
        Object entry = unit.getAttrStore().getObject(type, index);
        Object value = entry instanceof Map ? ((Map<?, ?>) entry).get(key) : null;
        return value instanceof Number ? ((Number) value).intValue() : Integer.MAX_VALUE;
    }

    /**
     * The fill mode of the fill attribute set at the index: 1 means no fill.
     */
    public static int getFillMode(AngleUnit unit, int type, int index, int key) {
        // Passes index before type, the order getAttribute takes, which is not this method's own
        // order.
        return getAttribute(unit, index, type, key);
    }
}

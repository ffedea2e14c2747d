package emo.symbol.util;

import emo.doc.AngleUnit;
import emo.doc.AttrStore;
import emo.undo.AttributeRecord;

/**
 * Reads the attributes of formula model nodes. An attribute given by key alone is kept under
 * kind 0; a number not set reads as 0.
 */
public class ModelAccess {

    public static Object getAttribute(AttributeRecord record, int kind, int key) {
        return record.get(kind, key);
    }

    public static Object getObject(AttributeRecord record, int kind, int key) {
        return record.get(kind, key);
    }

    public static int getIntAttribute(AttributeRecord record, int key) {
        // A key given alone is read under kind 0.
        return getIntAttr(record, 0, key);
    }

    public static int getInt(AttributeRecord record, int key) {
        return getIntAttr(record, 0, key);
    }

    public static int getIntAttr(AttributeRecord record, int kind, int key) {
        Object value = record.get(kind, key);
        // A missing value, or one that is not a Number, reads 0, so 0 cannot be told apart from
        // unset; intValue truncates, so 2.7 gives 2.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /**
     * The attribute table of a model's document.
     */
    public static AttrStore attrStoreOf(AngleUnit attributes) {
        return attributes.getAttrStore();
    }
}

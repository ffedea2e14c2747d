package emo.undo;

import java.util.HashMap;

/**
 * A model node whose attributes are kept by kind and key; an attribute not set reads as null.
 */
public class AttributeRecord {

    private final HashMap<Long, Object> attributes = new HashMap<Long, Object>();

    public Object get(int kind, int key) {
        // kind fills the high 32 bits and key the low 32. The mask keeps a negative key from
        // spilling into kind: kind 1 with key -1 gives 0x1FFFFFFFF.
        return attributes.get(((long) kind << 32) | (key & 0xFFFFFFFFL));
    }

    public void set(int kind, int key, Object value) {
        attributes.put(((long) kind << 32) | (key & 0xFFFFFFFFL), value);
    }
}

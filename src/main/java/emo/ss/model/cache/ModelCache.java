package emo.ss.model.cache;

import java.util.HashMap;

/**
 * Values computed from the sheet model, kept until the model changes.
 */
public class ModelCache {
    /**
     * Static and shared by all books, so clear drops every cached value at once.
     */
    static final HashMap<Object, Object> values = new HashMap<Object, Object>();

    public static void clear() {
        values.clear();
    }
}

/*
 * Keeps objects under int keys by boxing each key into an Integer for a HashMap.
 */
package emo.util;

import java.util.HashMap;

/**
 * 以int为键的对象表
 */
public class IndexedMap {
    private HashMap<Integer, Object> map;

    public IndexedMap() {
        map = new HashMap<Integer, Object>();
    }

    public IndexedMap(int capacity) {
        map = new HashMap<Integer, Object>(capacity);
    }

    public Object put(int key, Object value) {
        // Returns the value previously under the key, or null.
        return map.put(key, value);
    }

    public Object get(int key) {
        // Returns null both for an absent key and for a stored null.
        return map.get(key);
    }
}

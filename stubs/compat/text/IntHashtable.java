/*
 * Stand-in for sun.text.IntHashtable, an internal class of old JDKs that Java 17 no longer has:
 * a small int-keyed table of int values. A key that was never put gives 0.
 */
package compat.text;

import java.util.HashMap;

public class IntHashtable {
    private final HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

    public void put(int key, int value) {
        map.put(key, value);
    }

    public int get(int key) {
        Integer v = map.get(key);
        return v == null ? 0 : v.intValue();
    }
}

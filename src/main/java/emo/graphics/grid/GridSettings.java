package emo.graphics.grid;

import java.util.WeakHashMap;

/**
 * The grid lines a document view shows: 0 none, 1 horizontal, 2 vertical, 3 both.
 */
public class GridSettings {

    /**
     * Weak keys let a context's entry go once the context is collected. An unset context reads 0.
     */
    private static final WeakHashMap<Object, Integer> modes = new WeakHashMap<Object, Integer>();

    public static void setGridMode(Object context, int mode) {
        modes.put(context, mode);
    }

    public static int getGridMode(Object context) {
        Integer mode = modes.get(context);
        return mode != null ? mode : 0;
    }
}

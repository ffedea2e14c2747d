package emo.gallery;

import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gallery's store: the items of each column (name, image, text, data), the selected item,
 * and the state of the gallery (busy, mode, the running playback task).
 */
public class ExportHelper {
    private static final Map<Integer, List<Object[]>> columns = new HashMap<Integer, List<Object[]>>();
    private static int currentColumn;
    private static int currentIndex = -1;
    private static boolean busy;
    private static int mode;
    private static TimerTask activeTask;

    private static List<Object[]> column(int c) {
        List<Object[]> list = columns.get(c);
        if (list == null) {
            list = new ArrayList<Object[]>();
            columns.put(c, list);
        }
        return list;
    }

    /** Adds an item to a column at the given index (at the end for -1) and selects it. */
    public static void addItem(int col, String name, Image image, String text, Object data, int index) {
        List<Object[]> list = column(col);
        Object[] item = {name, image, text, data};
        if (index < 0 || index > list.size()) {
            index = list.size();
        }
        list.add(index, item);
        currentColumn = col;
        currentIndex = index;
    }

    /** The data of the item at index in the current column (the selected one for -1), or null. */
    public static Object getItem(int index) {
        List<Object[]> list = column(currentColumn);
        int i = index < 0 ? currentIndex : index;
        return i >= 0 && i < list.size() ? list.get(i)[3] : null;
    }

    /** The image of the item at index (the selected one for -1), or null. */
    public static Object getPlaceholder(int index) {
        List<Object[]> list = column(currentColumn);
        int i = index < 0 ? currentIndex : index;
        return i >= 0 && i < list.size() ? list.get(i)[1] : null;
    }

    /** The data of the item with the given id (its index in the current column), or null. */
    public static Object lookup(int id) {
        return id >= 0 ? getItem(id) : null;
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static boolean hasSelection() {
        return getItem(-1) != null;
    }

    public static boolean isColumnSelected() {
        return !column(currentColumn).isEmpty();
    }

    public static boolean isReady() {
        return !busy;
    }

    public static void setBusy(boolean on) {
        busy = on;
    }

    public static void setMode(int m) {
        mode = m;
    }

    public static TimerTask getActiveTask() {
        return activeTask;
    }
}

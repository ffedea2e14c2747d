package emo.gallery;

import java.awt.Component;
import java.awt.Image;
import java.util.Arrays;

/**
 * The gallery's store as the program reads it: the columns are the sections (ResourceListPanel)
 * of the gallery in their order, the chosen column is the opened section and the selected item
 * the one selected there. An item keeps its name, text, picture and data in the group list of its
 * section (slots 8, 9 and 11, 10, 12). It also keeps the state of the gallery (busy, mode, the
 * running playback task).
 */
public class ExportHelper {
    /**
     * Static state: the program has one gallery at a time, set through setGallery.
     */
    private static ResourceBrowser gallery;
    private static boolean busy;
    private static int mode;
    private static TimerTask activeTask;

    /** Makes browser the gallery whose sections are the columns. */
    public static void setGallery(ResourceBrowser browser) {
        gallery = browser;
    }

    /** The section of column col, or the opened one for -1; null when there is none. */
    private static ResourceListPanel column(int col) {
        int n = 0;
        Component[] sections = gallery != null ? gallery.getComponents() : new Component[0];
        for (Component c : sections) {
            // Only ResourceListPanel children are counted, so col skips other components. -1 takes
            // the first section that is open.
            if (c instanceof ResourceListPanel && (col < 0 ? !((ResourceListPanel) c).collapsed : n++ == col)) {
                return (ResourceListPanel) c;
            }
        }
        return null;
    }

    /**
     * Adds an item at the end of the section of column col, with the label of the given id (none
     * for -1), and shows it there.
     */
    public static void addItem(int col, String name, Image image, String text, Object data, int label) {
        ResourceListPanel section = column(col);
        // col must name an existing section whose group already has a cached list, otherwise this
        // throws.
        String id = section.getResourceId();
        Object[] old = gallery.loadCache(id);
        // Shallow copy; each slot array below is replaced rather than changed, so old stays intact
        // for saveCache.
        Object[] list = old.clone();
        int n = ((int[]) old[7]).length;
        int[] ids = Arrays.copyOf((int[]) old[7], n + 1);
        // The new item's id is its index: a list of 3 items gives it id 3.
        ids[n] = n;
        list[7] = ids;
        // In slot order 8 to 12: name, text, image, text again (slot 11), data.
        Object[] item = {name, text, image, text, data};
        for (int slot = 8; slot <= 12; slot++) {
            Object[] values = Arrays.copyOf((Object[]) old[slot], n + 1);
            values[n] = item[slot - 8];
            list[slot] = values;
        }
        if (label != -1) {
            // The label is keyed by the new item's index n.
            ResourceStore.getInstance().updateItemAttr(new StringBuffer(id), id.toCharArray(), n, 0, label, 0);
        }
        gallery.saveCache(id, old, list);
        section.setData(list);
    }

    /** The data of the item at index in the chosen column (the selected one for -1), or null. */
    public static Object getItem(int index) {
        ResourceListPanel section = column(-1);
        if (section == null) {
            return null;
        }
        Object[] data = (Object[]) gallery.loadCache(section.getResourceId())[12];
        int i = index < 0 ? section.getSelectedIndex() : index;
        // An index outside the list, or no selection, gives null.
        return i >= 0 && i < data.length ? data[i] : null;
    }

    /** The data of the item at index (the selected one for -1), or null. */
    public static Object getPlaceholder(int index) {
        return getItem(index);
    }

    /** The data of the item with the given id (its index in the chosen column), or null. */
    public static Object lookup(int id) {
        // Ids are indices here; a negative id gives null rather than the selected item.
        return id >= 0 ? getItem(id) : null;
    }

    /** The index of the selected item in the chosen column, -1 for none. */
    public static int getCurrentIndex() {
        ResourceListPanel section = column(-1);
        return section != null ? section.getSelectedIndex() : -1;
    }

    /** Whether a column is chosen: a section of the gallery is open. */
    public static boolean hasSelection() {
        return isColumnSelected();
    }

    public static boolean isColumnSelected() {
        return column(-1) != null;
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

package emo.gallery;

import emo.ebeans.Theme;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * The gallery browser: its sections (ResourceListPanel) stacked one under the other, the item
 * lists of each gallery group by resource id, the item opened last and the drag state.
 * A group list holds in slot 7 the item ids, 8 the names, 9 and 11 the descriptions, 10 the
 * items (images, or String[] of a character and its font name) and 12 what each item holds (see
 * ExportHelper).
 */
public class ResourceBrowser extends JComponent {

    /**
     * Item lists of the gallery groups, keyed by resource id; source groups are kept apart in
     * sources.
     */
    private Hashtable<String, Object[]> caches = new Hashtable<String, Object[]>();
    private Hashtable<String, Object[]> sources = new Hashtable<String, Object[]>();
    private BasePanel active;
    private String openedId;
    private Object openedItem;
    private boolean dragging;
    private boolean dragEnabled = true;
    private int viewState;

    /** Lays the sections out under each other, each as high as it reports. */
    public void doLayout() {
        // Keeps each section's own height and only sets its width and position, stacking from the
        // top.
        int y = 0;
        int width = getWidth();
        for (Component c : getComponents()) {
            int h = c.getHeight();
            c.setBounds(0, y, width, h);
            y += h;
        }
    }

    /** The item list of a group, or null when the group has none. */
    public Object[] loadCache(String id) {
        return caches.get(id);
    }

    /** The item list of a source group (names in slot 3, items 4, paths 5, indices 6), or null. */
    public Object[] loadSource(String id) {
        return sources.get(id);
    }

    /** Keeps the new list of a group in place of the old one. */
    public boolean saveCache(String id, Object[] old, Object[] data) {
        // Always replaces the list and returns true; old is not consulted.
        caches.put(id, data);
        return true;
    }

    /** Takes the item at index out of the list of a group and returns the new list. */
    public Object[] removeItem(String id, Object[] data, int index) {
        // Shallow copy: slots 0 to 6 are shared with data, and slots from 7 get new arrays, so
        // data itself is not changed.
        Object[] result = data.clone();
        // Every int[] or Object[] slot from 7 on loses the entry at index; other values are kept.
        // index must lie within the arrays, or arraycopy throws.
        for (int slot = 7; slot < result.length; slot++) {
            result[slot] = without(result[slot], index);
        }
        caches.put(id, result);
        return result;
    }

    private static Object without(Object array, int index) {
        if (array instanceof int[]) {
            int[] a = (int[]) array;
            // Example: {a, b, c, d} without index 1 becomes {a, c, d}.
            int[] r = new int[a.length - 1];
            System.arraycopy(a, 0, r, 0, index);
            System.arraycopy(a, index + 1, r, index, a.length - index - 1);
            return r;
        }
        if (array instanceof Object[]) {
            Object[] a = (Object[]) array;
            Object[] r = new Object[a.length - 1];
            System.arraycopy(a, 0, r, 0, index);
            System.arraycopy(a, index + 1, r, index, a.length - index - 1);
            return r;
        }
        return array;
    }

    /**
     * Puts the items of the target list in the given order: position i takes the item that was
     * at order[i]. The list is changed in place.
     */
    public void moveItemsTo(String sourceId, Object[] source, int[] order, String targetId, Object[] target,
            boolean save) {
        // order must hold valid indices and be as long as each slot array. Example: order {2, 0,
        // 1} turns {a, b, c} into {c, a, b}.
        for (int slot = 7; slot < target.length; slot++) {
            if (target[slot] instanceof int[]) {
                int[] a = (int[]) target[slot];
                int[] r = new int[a.length];
                for (int i = 0; i < order.length; i++)
                    r[i] = a[order[i]];
                target[slot] = r;
            } else if (target[slot] instanceof Object[]) {
                Object[] a = (Object[]) target[slot];
                Object[] r = new Object[a.length];
                for (int i = 0; i < order.length; i++)
                    r[i] = a[order[i]];
                target[slot] = r;
            }
        }
        if (save)
            caches.put(targetId, target);
    }

    /**
     * Appends the items at the given indices of the source list to the end of the target list (in
     * place); with remove they are taken out of the source list.
     */
    public void insertItems(String sourceId, Object[] source, int[] indices, String targetId, Object[] target,
            boolean save, boolean remove, int sourceGroup) {
        for (int slot = 7; slot < target.length; slot++) {
            if (target[slot] instanceof int[]) {
                int[] a = (int[]) target[slot];
                int[] r = new int[a.length + indices.length];
                System.arraycopy(a, 0, r, 0, a.length);
                for (int i = 0; i < indices.length; i++)
                    r[a.length + i] = ((int[]) source[slot])[indices[i]];
                target[slot] = r;
            } else if (target[slot] instanceof Object[]) {
                Object[] a = (Object[]) target[slot];
                Object[] r = new Object[a.length + indices.length];
                System.arraycopy(a, 0, r, 0, a.length);
                for (int i = 0; i < indices.length; i++)
                    r[a.length + i] = ((Object[]) source[slot])[indices[i]];
                target[slot] = r;
            }
        }
        // save affects only the target list; removing always stores the source list again.
        if (save)
            caches.put(targetId, target);
        if (remove) {
            Object[] rest = source;
            // Removes from the last index backwards, so with ascending indices such as {1, 3},
            // removing 3 first leaves index 1 in place.
            for (int i = indices.length; i-- > 0;)
                rest = removeItem(sourceId, rest, indices[i]);
        }
    }

    /** Makes the item the opened one, the one the gallery inserts. */
    public void openItem(String name, Object item, String id, int index, int page, boolean select) {
        openedId = id;
        openedItem = item;
    }

    /** The item opened last, or null. */
    public Object getItemObject(int kind) {
        return openedItem;
    }

    /** The source list of the group opened last, read again. */
    public Object[] rebuildCache(int index) {
        // Needs an item opened first, since Hashtable rejects a null key.
        return loadSource(openedId);
    }

    /** Makes panel the active section and clears the selection of the other sections. */
    public void syncView(String id, StringBuffer buffer, Object[] data, BasePanel panel, boolean editable) {
        active = panel;
        // Only other BasePanel sections are cleared; panel keeps its selection.
        for (Component c : getComponents()) {
            if (c != panel && c instanceof BasePanel)
                ((BasePanel) c).clearSelection();
        }
    }

    public void setActive(BasePanel panel) {
        active = panel;
    }

    /** Whether one of the sections is active. */
    public boolean isActive() {
        return active != null;
    }

    public void setDragging(boolean on) {
        dragging = on;
    }

    /** Whether a drop on one of the sections is in progress. */
    public boolean isDropping() {
        return dragging;
    }

    public void cancelDrag() {
        dragging = false;
    }

    public void setDragEnabled(boolean on) {
        dragEnabled = on;
    }

    /** Keeps the view type and zoom level that the sections show. */
    public void setViewState(int state) {
        viewState = state;
    }

    /** The font of a character item: its second string, else the dialog font. */
    public String getFontName(Object item) {
        String[] s = (String[]) item;
        // item must be a String[]. A missing or null second string gives Theme.FONT_NAME.
        return s.length > 1 && s[1] != null ? s[1] : Theme.FONT_NAME;
    }
}

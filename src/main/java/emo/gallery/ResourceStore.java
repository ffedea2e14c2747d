package emo.gallery;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The labels of the gallery's items: for each gallery (by its buffer text) the label id of each
 * item by index, 0 for an item without label.
 */
public class ResourceStore {

    /**
     * Created eagerly; the whole program shares one label table.
     */
    private static ResourceStore instance = new ResourceStore();

    private Hashtable<String, ArrayList<Integer>> labels = new Hashtable<String, ArrayList<Integer>>();

    public static ResourceStore getInstance() {
        return instance;
    }

    private ArrayList<Integer> list(Object gallery) {
        // Keyed by text, so two buffers with equal text share labels, and null maps to "null".
        String key = String.valueOf(gallery);
        ArrayList<Integer> list = labels.get(key);
        if (list == null) {
            list = new ArrayList<Integer>();
            labels.put(key, list);
        }
        return list;
    }

    public int getLabelId(StringBuffer gallery, int index, int kind) {
        ArrayList<Integer> list = list(gallery);
        // An index past the stored labels means no label (0); a negative index throws.
        return index < list.size() ? list.get(index) : 0;
    }

    /** Gives the item at index the label newLabel. */
    public void updateItemAttr(StringBuffer gallery, char[] id, int index, int kind, int newLabel, int oldLabel) {
        ArrayList<Integer> list = list(gallery);
        // Pads with 0 so an index past the end can be set.
        while (list.size() <= index)
            list.add(0);
        list.set(index, newLabel);
    }

    public void removeItem(StringBuffer gallery, int index) {
        ArrayList<Integer> list = list(gallery);
        // Later labels shift down one place, as the indices of the items after the removed one do.
        if (index < list.size())
            list.remove(index);
    }

    /** Copies the label of an item of one gallery to the item at index of another. */
    public void insertItem(StringBuffer source, int sourceIndex, StringBuffer target, char[] id, int index,
            Object data) {
        int label = getLabelId(source, sourceIndex, 0);
        ArrayList<Integer> list = list(target);
        // Pads with 0 up to index, then inserts, shifting later labels up one place.
        while (list.size() < index)
            list.add(0);
        list.add(index, label);
    }
}

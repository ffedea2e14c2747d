package emo.doc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The attribute sets of a document: a unit whose tables (one per type) hold the sets. A new set
 * is built under a handle (newAttrSet, newEntry, createEntry), filled with putAttr/setAttr, then
 * committed into a type table, where an equal set already stored is reused; the index in the
 * table is returned.
 */
public class AttrStore extends AngleUnit {

    /**
     * Sets under construction, one per handle. A handle is an index here and stays valid, since
     * this list is only appended to.
     */
    private final ArrayList<HashMap<Integer, Object>> pending = new ArrayList<HashMap<Integer, Object>>();
    private final HashSet<String> flags = new HashSet<String>();

    /**
     * Handles count up from 0 across all types.
     */
    public int newAttrSet(int type) {
        pending.add(new HashMap<Integer, Object>());
        return pending.size() - 1;
    }

    /**
     * In a store, putAttr fills the set being built under the handle; it returns the handle.
     */
    @Override
    public int putAttr(int handle, int key, Object value) {
        // Only a handle from newAttrSet works; any other throws IndexOutOfBoundsException. A
        // second put of the same key replaces the first.
        pending.get(handle).put(key, value);
        return handle;
    }

    public void putAttr(int handle, int key, Object value, int type) {
        pending.get(handle).put(key, value);
    }

    public void setAttr(int handle, int key, int value) {
        pending.get(handle).put(key, value);
    }

    /**
     * Linear scan in which the first equal slot wins, so a type table keeps one copy of each equal
     * map. Storing null matches the first empty slot.
     */
    private int store(int type, Object entry) {
        int n = getSlotCount(type);
        for (int k = 0; k < n; k++) {
            Object old = getObject(type, k);
            // Attribute maps and code lists equal to one stored are shared; other entries only by
            // identity.
            if (old == entry || entry instanceof HashMap && entry.equals(old)
                    || entry instanceof short[] && old instanceof short[] && Arrays.equals((short[]) entry, (short[]) old)) {
                return k;
            }
        }
        return addObject(type, entry);
    }

    @SuppressWarnings("unchecked")
    private HashMap<Integer, Object> copy(int type, int index) {
        // Works on a copy, so stored maps never change and indexes already handed out keep their
        // meaning. A missing or non-map base starts empty.
        Object old = getObject(type, index);
        return old instanceof HashMap ? new HashMap<Integer, Object>((HashMap<Integer, Object>) old)
                : new HashMap<Integer, Object>();
    }

    /**
     * Base values go in first and pending values overwrite them. The pending set is kept, so
     * committing the same handle again finds the same index.
     */
    public int commitEntry(int handle, int type, int base) {
        HashMap<Integer, Object> entry = copy(type, base);
        entry.putAll(pending.get(handle));
        return store(type, entry);
    }

    public int setAttr(int type, int index, int key, Object value) {
        HashMap<Integer, Object> entry = copy(type, index);
        entry.put(key, value);
        return store(type, entry);
    }

    /**
     * The int value of the key in the stored entry, or Integer.MAX_VALUE when it has none.
     */
    public int getAttr(int type, int index, int group, int key) {
        // Integer.MAX_VALUE stands for a missing key, a missing entry or a non-Integer value.
        Object entry = getObject(type, index);
        Object v = entry instanceof HashMap ? ((HashMap<?, ?>) entry).get(key) : null;
        return v instanceof Integer ? ((Integer) v).intValue() : Integer.MAX_VALUE;
    }

    /**
     * Sets the key of the group in the stored entry; returns the index of the entry with it.
     */
    public int setAttr(int type, int index, int group, int key, int value) {
        return setAttr(type, index, key, value);
    }

    /**
     * The id of the code list in the style table of the type, stored when new.
     */
    public int findAttrId(short[] codes, int type) {
        // Equal code arrays, compared by content, share one id.
        return store(type, codes);
    }

    /**
     * The id a style resolves to in the given context; a style here has no context of its own,
     * so it is its own id.
     */
    public int resolveAttrId(int row, int col, int level, int type, int id, int context) {
        return id;
    }

    /**
     * Takes the key out of the stored entry; returns the index of the entry without it.
     */
    public int removeAttr(int type, int index, int group, int key) {
        // Removing a key the entry lacks still stores the copy and returns the first equal map's
        // index, which may be index itself.
        HashMap<Integer, Object> entry = copy(type, index);
        entry.remove(key);
        return store(type, entry);
    }

    /**
     * Copies the entry of the given type and index from one store into another; returns its index
     * there.
     */
    public static int copyAttrs(AttrStore from, AttrStore to, int type, int index, int mode) {
        // A missing entry gives -1 and stores nothing. The entry object itself goes into the
        // target, not a copy.
        Object entry = from.getObject(type, index);
        return entry == null ? -1 : to.store(type, entry);
    }

    public int setAttr(int type, int index, int key, Object value, int valueType) {
        return setAttr(type, index, key, value);
    }

    public int addAttrs(Object attrs, int type) {
        return store(type, attrs);
    }

    /**
     * The attribute codes stored at the index, when the entry was stored as codes.
     */
    public short[] getAttributes(int type, int index) {
        Object entry = getObject(type, index);
        return entry instanceof short[] ? (short[]) entry : null;
    }

    public void setFlag(int type, int index, boolean on) {
        if (on) {
            // Flags are kept as "type,index" strings, e.g. "3,7", apart from the attribute tables.
            flags.add(type + "," + index);
        } else {
            flags.remove(type + "," + index);
        }
    }

    public void setAttribute(int type, int index, boolean on) {
        setFlag(type, index, on);
    }
}

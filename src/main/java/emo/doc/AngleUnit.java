package emo.doc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import emo.common.BarKey;
import emo.doc.model.FontSource;
import emo.link.LinkManager;
import emo.ss.model.AttributeStore;
import emo.ss.model.Sheet;
import emo.text.model.AttrSet;
import emo.textbox.view.TextCaret;

/**
 * A unit of a document: a table of objects and attributes kept by kind and index, with the units
 * that hang off it (parent, root, sub units) and the book that holds it.
 */
public class AngleUnit {

    /** The type under which the paragraphs of the unit's text are kept. */
    public static final int PARAGRAPHS = 0;

    /**
     * Each type maps to a list of slots indexed from 0. Slots may hold null after setObject pads
     * the list or removeAttr clears a slot.
     */
    private final HashMap<Integer, ArrayList<Object>> table = new HashMap<Integer, ArrayList<Object>>();
    /**
     * Named sub units, made on first request and kept until dispose.
     */
    private final HashMap<String, AngleUnit> units = new HashMap<String, AngleUnit>();
    /**
     * Units keyed by int, also made on first request; each takes its key as its id.
     */
    private final HashMap<Integer, AngleUnit> items = new HashMap<Integer, AngleUnit>();
    private AttrStore attrStore;
    private final AttrSet defaultSet = new AttrSet();
    private BarKey book;
    private AngleUnit parent;
    private int id;
    private int kind;
    private boolean modified;
    /**
     * -1 until something is put in. After that it is the index of the last object added or set.
     */
    private int currentIndex = -1;

    public AngleUnit() {
    }

    public AngleUnit(BarKey book, int id, int kind) {
        this.book = book;
        this.id = id;
        this.kind = kind;
    }

    /**
     * Creates and keeps an empty list for a new type, so writes never see null. Reads use
     * table.get instead, so that they do not create lists.
     */
    private ArrayList<Object> list(int type) {
        ArrayList<Object> l = table.get(type);
        if (l == null) {
            l = new ArrayList<Object>();
            table.put(type, l);
        }
        return l;
    }

    /**
     * A sub unit shares this unit's book, id and kind and has this unit as parent, so getRoot
     * climbs back here.
     */
    private AngleUnit unit(String name) {
        AngleUnit u = units.get(name);
        if (u == null) {
            u = new AngleUnit(book, id, kind);
            u.parent = this;
            units.put(name, u);
        }
        return u;
    }

    /**
     * Appends, keeping duplicates. The index returned is the new last position, e.g. 0 for the
     * first object of a type.
     */
    public int addObject(int type, Object value) {
        ArrayList<Object> l = list(type);
        l.add(value);
        modified = true;
        currentIndex = l.size() - 1;
        return currentIndex;
    }

    /**
     * A negative index appends. A larger index pads with nulls: setting index 3 in an empty list
     * gives [null, null, null, value].
     */
    public int setObject(int type, int index, Object value) {
        if (index < 0) {
            return addObject(type, value);
        }
        ArrayList<Object> l = list(type);
        while (l.size() <= index) {
            l.add(null);
        }
        l.set(index, value);
        modified = true;
        currentIndex = index;
        return index;
    }

    public Object getObject(int type, int index) {
        ArrayList<Object> l = table.get(type);
        // A missing type, a negative index and an index past the end all give null, the same as a
        // stored null.
        if (l == null || index < 0 || index >= l.size()) {
            return null;
        }
        return l.get(index);
    }

    /**
     * getAttr, setAttr, putAttr and setAttribute reach the same object table; AttrStore gives
     * putAttr another meaning.
     */
    public Object getAttr(int type, int index) {
        return getObject(type, index);
    }

    public int setAttr(int type, int index, Object value) {
        return setObject(type, index, value);
    }

    public int putAttr(int type, int index, Object value) {
        return setObject(type, index, value);
    }

    public int setAttribute(int type, int index, Object value) {
        return setObject(type, index, value);
    }

    /**
     * Compares with equals and returns the first match. It returns -1 for an unknown type or
     * value.
     */
    public int findAttributeIndex(int type, Object value) {
        ArrayList<Object> l = table.get(type);
        return l == null ? -1 : l.indexOf(value);
    }

    public void detachStyle(int type, int index, Object undo) {
        removeAttr(type, index);
    }

    public void removeFromPath(int type, int index, Object undo) {
        removeAttr(type, index);
    }

    /**
     * Each slot is cleared in place, so the order of the indexes does not matter.
     */
    public void detach(int type, List<Integer> indexes, Object undo) {
        for (int i = 0; i < indexes.size(); i++) {
            removeAttr(type, indexes.get(i));
        }
    }

    /**
     * The slot is set to null rather than removed, so later indexes keep their place. Absent or
     * already null slots are left alone, and modified is not set.
     */
    public void removeAttr(int type, int index) {
        if (getObject(type, index) != null) {
            setObject(type, index, null);
        }
    }

    /**
     * Drops the whole list; later objects of this type are indexed from 0 again.
     */
    public void clearAttr(int type) {
        table.remove(type);
        modified = true;
    }

    /**
     * The array is a new one, so changes to it do not reach the table. It is null for a type never
     * used.
     */
    public Object[] getObjects(int type) {
        ArrayList<Object> l = table.get(type);
        return l == null ? null : l.toArray();
    }

    /** The text of the unit: its paragraphs, or null when it has none. */
    public Object[] getContent() {
        return getObjects(PARAGRAPHS);
    }

    private FontSource text;
    private TextCaret caret;

    /**
     * The selected text of the unit: its text from the mark to the dot of the caret of the view
     * that shows it; null when no view shows it.
     */
    public String getSelectedText() {
        // With no view there is no selection.
        if (caret == null) {
            return null;
        }
        long start = caret.getSelectionStart();
        // The length is end minus start, cast to int: a selection from 10 to 15 reads getText(10,
        // 5).
        return text.getText(start, (int) (caret.getSelectionEnd() - start));
    }

    /**
     * Shows the unit's text in a view whose caret marks the selection.
     */
    public void showIn(FontSource text, TextCaret caret) {
        // Text and caret are set only here.
        this.text = text;
        this.caret = caret;
    }

    /**
     * Paragraph i: its node in slot 0, then its runs.
     */
    public Object[] getParagraph(int i) {
        // Throws ClassCastException if the slot holds something other than an Object[].
        return (Object[]) getObject(PARAGRAPHS, i);
    }

    /**
     * The number of slots of paragraph i.
     */
    public int getParagraphLength(int i) {
        // A missing paragraph counts as 0 slots.
        Object[] p = getParagraph(i);
        return p == null ? 0 : p.length;
    }

    public int getSlotCount(int type) {
        ArrayList<Object> l = table.get(type);
        return l == null ? 0 : l.size();
    }

    /**
     * The number of columns after the first in the widest of the rows from first to last, each
     * row being the table of its number.
     */
    public int getColumnCount(int first, int last) {
        // Slot 0 of each row is not a column. Missing rows, empty rows and first > last give 0.
        // Rows of 3 and 5 slots give 4.
        int n = 0;
        for (int row = first; row <= last; row++) {
            n = Math.max(n, getSlotCount(row) - 1);
        }
        return n;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public BarKey getBook() {
        return book;
    }

    /**
     * The sheet of the book's workbook whose model this unit is, or hangs off (a sheet's page
     * data); null when it is none.
     */
    public Sheet getSheet() {
        // With no book or no workbook there is no sheet.
        AttributeStore workbook = book == null ? null : book.getAttributes();
        if (workbook != null) {
            for (Sheet sheet : workbook.getSheets()) {
                // The parent match lets a sub unit, such as the one from getPageData, find its
                // sheet.
                if (sheet.getModel() == this || sheet.getModel() == parent) {
                    return sheet;
                }
            }
        }
        return null;
    }

    public AttrSet getDefaultSet() {
        return defaultSet;
    }

    /**
     * Copies this unit's table into the unit of the given id in the given book, and returns it.
     */
    public AngleUnit copyTo(int id, BarKey target) {
        // Each type list is copied, so later adds on either side stay apart, but the objects in
        // the lists are shared. Types present only in the target are kept; units, items and the
        // attribute store are not copied.
        AngleUnit copy = target.getAngleUnit(id);
        for (Integer type : table.keySet()) {
            copy.table.put(type, new ArrayList<Object>(table.get(type)));
        }
        return copy;
    }

    public int getIndex() {
        return id;
    }

    /**
     * The index of the object last put in.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getKind() {
        return kind;
    }

    public AngleUnit getParent() {
        return parent;
    }

    private LinkManager linkManager;

    /** The links of the document this unit is the root of. */
    public LinkManager getLinkManager() {
        // Made on first request and kept afterwards.
        if (linkManager == null) {
            linkManager = new LinkManager();
        }
        return linkManager;
    }

    public AngleUnit getRoot() {
        // Recursive climb through the parents; a unit with no parent is its own root.
        return parent == null ? this : parent.getRoot();
    }

    public AngleUnit getSubUnit() {
        return unit("sub");
    }

    public AngleUnit getOverlay() {
        return unit("overlay");
    }

    public AngleUnit getAttributes() {
        return unit("attributes");
    }

    public AngleUnit getRegistry() {
        return unit("registry");
    }

    public AngleUnit getSettings() {
        return unit("settings");
    }

    public AngleUnit getStyleSheet() {
        return unit("styleSheet");
    }

    public AngleUnit getStore() {
        return unit("store");
    }

    public AngleUnit getSheetModel() {
        return unit("sheet");
    }

    public AngleUnit getPageData() {
        return unit("page");
    }

    public AttrStore getAttrStore() {
        if (attrStore == null) {
            attrStore = new AttrStore();
        }
        return attrStore;
    }

    public AngleUnit getResources() {
        return unit("resources");
    }

    public AngleUnit findItem(int key) {
        AngleUnit u = items.get(key);
        if (u == null) {
            // The item's id is the key, not this unit's id; book and kind are this unit's.
            u = new AngleUnit(book, key, kind);
            u.parent = this;
            items.put(key, u);
        }
        return u;
    }

    /**
     * Sub units and items are dropped, not disposed in turn, and asking for one again makes a
     * fresh empty unit. The attribute store, link manager and view stay.
     */
    public void dispose() {
        table.clear();
        units.clear();
        items.clear();
    }
}

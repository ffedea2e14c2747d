package emo.ss.model;

import emo.chart.model.ChartObject;
import emo.common.BarKey;
import emo.doc.AngleUnit;
import emo.doc.AttrStore;
import emo.ss.model.style.CellStyle;
import emo.ss.model.style.StyleRepository;

import java.util.HashMap;
import java.util.Vector;

/**
 * A workbook: its sheets in order, the active and selected sheets, the defined names, the
 * attribute tables of the book and of each sheet, the cell styles, book attributes kept by
 * (group, kind, key) such as the protection at (0, 1, 11), and the undo state.
 */
public class AttributeStore {

    private final Vector<Sheet> sheets = new Vector<Sheet>();
    private final Vector<Object> names = new Vector<Object>();
    private final HashMap<String, Object> attributes = new HashMap<String, Object>();
    private final HashMap<Integer, AngleUnit> tables = new HashMap<Integer, AngleUnit>();
    private final HashMap<Integer, AngleUnit> sheetSettings = new HashMap<Integer, AngleUnit>();
    private final AngleUnit bookUnit;
    private final BarKey document;
    private final StyleRepository styles;
    private CellStyle defaultStyle;
    private int activeIndex;
    private int[] selected = new int[0];
    private int nextId;
    private boolean modified;
    private boolean editable = true;
    private boolean canUndo;
    private boolean canRedo;

    public AttributeStore(BarKey document, StyleRepository styles) {
        this.document = document;
        this.styles = styles;
        // The book's own unit, returned for id 0 by getBookAttributes; sheets' units are found
        // from it.
        this.bookUnit = new AngleUnit(document, 0, 0);
        // A null document gets no back reference to this store.
        if (document != null) {
            document.setAttributeStore(this);
        }
    }

    /** A new empty book of the document. */
    public AttributeStore(BarKey document) {
        // Empty style tables; the default style stays null.
        this(document, new StyleRepository(new HashMap<Integer, CellStyle>(), new HashMap<Integer, CellStyle>()));
    }

    /**
     * The open books, and the passwords that protect them. A password is kept only as its hash;
     * 0 stands for no password.
     */
    public static class BookManager {
        private final Vector<BarKey> books = new Vector<BarKey>();

        public void register(BarKey book) {
            // A book registered twice is kept once; the manager is static, so all stores share it.
            if (!books.contains(book)) {
                books.add(book);
            }
        }

        public Vector<BarKey> getBooks() {
            return books;
        }

        public int hashPassword(String password) {
            // password must not be null. A hash of 0 is turned into 1, since 0 stands for no
            // password.
            int hash = password.hashCode();
            return hash != 0 ? hash : 1;
        }

        public boolean checkPassword(String password, int hash) {
            return hashPassword(password) == hash;
        }
    }

    private static final BookManager manager = new BookManager();
    private final HashMap<Sheet, BarKey> locks = new HashMap<Sheet, BarKey>();

    public static BookManager getManager() {
        return manager;
    }

    /**
     * Locks a sheet for owner, or unlocks it; false when another owner holds the lock.
     */
    public boolean lockSheet(Sheet sheet, BarKey owner, boolean locked) {
        BarKey holder = locks.get(sheet);
        // Owners compare by identity; only the holder, or anyone while unlocked, may lock or
        // unlock.
        if (holder != null && holder != owner) {
            return false;
        }
        if (locked) {
            locks.put(sheet, owner);
        } else {
            locks.remove(sheet);
        }
        return true;
    }

    /** The state of the book's window (BarKey.getWindowState) that a viewer opens with. */
    public int getViewState() {
        return document.getWindowState();
    }

    public BarKey getDocument() {
        return document;
    }

    // ---- sheets ----

    public Vector<Sheet> getSheets() {
        return sheets;
    }

    public int getSheetCount() {
        return sheets.size();
    }

    public Sheet getSheetAt(int index) {
        // Out of range gives null rather than an exception; getActiveSheet relies on that.
        return index >= 0 && index < sheets.size() ? sheets.get(index) : null;
    }

    public Sheet getSheetById(int id) {
        for (Sheet s : sheets) {
            if (s.getId() == id) {
                return s;
            }
        }
        return null;
    }

    public Sheet getSheetByName(String name) {
        int i = indexOfName(name);
        return i >= 0 ? sheets.get(i) : null;
    }

    public String getSheetName(int id) {
        Sheet s = getSheetById(id);
        return s != null ? s.getName() : null;
    }

    public int indexOfSheet(Sheet sheet) {
        return sheets.indexOf(sheet);
    }

    public int indexOfName(String name) {
        for (int i = 0; i < sheets.size(); i++) {
            // Case-insensitive, first match wins; unnamed sheets and a null name never match.
            if (sheets.get(i).getName() != null && sheets.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The sheets' positions in sheet order.
     */
    public int[] getSheetOrder() {
        int[] order = new int[sheets.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        return order;
    }

    /**
     * Adds a new sheet at the index (-1 appends), named after its place when no name is given.
     */
    public Sheet addSheet(int index, String name) {
        // Ids count up and are never reused, even after a sheet is deleted.
        int id = nextId++;
        // Any index below 0 or past the end appends.
        int at = index < 0 || index > sheets.size() ? sheets.size() : index;
        // With three sheets the default name is Sheet4.
        String sheetName = name != null ? name : "Sheet" + (sheets.size() + 1);
        // The sheet's model is a unit of the book: it knows the book and has the book's unit as parent.
        Sheet sheet = new Sheet(this, bookUnit.findItem(id), sheetName, id);
        sheets.add(at, sheet);
        modified = true;
        return sheet;
    }

    /**
     * Inserts a new sheet before the given one.
     */
    public Sheet insertSheet(Sheet before) {
        // A sheet not in the book gives -1, so the new sheet is appended.
        return addSheet(indexOfSheet(before), null);
    }

    /**
     * Deletes the sheets with the ids.
     */
    public void deleteSheets(int[] ids) {
        for (int id : ids) {
            sheets.remove(getSheetById(id));
        }
        // Clamped by position, not by sheet: 5 sheets, active 4, two deleted gives active 2; an
        // empty book gives 0.
        activeIndex = Math.max(0, Math.min(activeIndex, sheets.size() - 1));
        modified = true;
    }

    /**
     * Moves the sheets at the indexes, in their order, to stand before the sheet at index to
     * (the sheet count moves them to the end).
     */
    public void moveSheets(int to, int[] indexes) {
        Vector<Sheet> moving = new Vector<Sheet>();
        for (int i : indexes) {
            moving.add(sheets.get(i));
        }
        // The target must not be one of the moved sheets, or it would vanish on removal; with A B
        // C D, moving 0 and 1 to 1 targets C and leaves the order unchanged.
        while (to < sheets.size() && moving.contains(sheets.get(to))) {
            to++;
        }
        Sheet target = to < sheets.size() ? sheets.get(to) : null;
        sheets.removeAll(moving);
        int at = target != null ? sheets.indexOf(target) : sheets.size();
        sheets.addAll(at, moving);
        modified = true;
    }

    public boolean renameSheet(Sheet sheet, String name) {
        int i = indexOfName(name);
        // The name may already belong to this sheet, so a change of case alone is allowed.
        if (sheet == null || (i >= 0 && sheets.get(i) != sheet)) {
            return false;
        }
        sheet.setName(name);
        modified = true;
        return true;
    }

    public Sheet getActiveSheet() {
        return getSheetAt(activeIndex);
    }

    public void setActiveIndex(int index) {
        // Not checked; an index out of range makes getActiveSheet return null.
        activeIndex = index;
    }

    public void selectSheets(int[] indexes, long flags) {
        selected = indexes.clone();
    }

    // ---- book data ----

    public Vector<Object> getNames() {
        return names;
    }

    public Object getAttribute(int group, int kind, int key) {
        // Keyed by a text such as "0,1,11"; a null value removes the entry, so null means absent.
        return attributes.get(group + "," + kind + "," + key);
    }

    public void setAttribute(int group, int kind, int key, Object value) {
        if (value == null) {
            attributes.remove(group + "," + kind + "," + key);
        } else {
            attributes.put(group + "," + kind + "," + key, value);
        }
        modified = true;
    }

    /**
     * True when the book carries a protection setting.
     */
    public boolean isProtected() {
        return getAttribute(0, 1, 11) != null;
    }

    public AngleUnit getTable(int id) {
        AngleUnit t = tables.get(id);
        // Created on first request, so this never returns null.
        if (t == null) {
            t = new AngleUnit();
            tables.put(id, t);
        }
        return t;
    }

    public AngleUnit getBookAttributes(int id) {
        return id == 0 ? bookUnit : getTable(id);
    }

    public AngleUnit getSheetSettings(int sheetIndex) {
        // Keyed by sheet position, not id: moving or deleting sheets does not move these settings.
        AngleUnit u = sheetSettings.get(sheetIndex);
        if (u == null) {
            u = new AngleUnit();
            sheetSettings.put(sheetIndex, u);
        }
        return u;
    }

    public AttrStore getAttrStore() {
        return bookUnit.getAttrStore();
    }

    public StyleRepository getStyleRepository() {
        return styles;
    }

    public CellStyle getDefaultStyle() {
        return defaultStyle;
    }

    /**
     * The chart of the chart sheet at the index.
     */
    public ChartObject getChartSheetChart(int sheetIndex) {
        Sheet s = getSheetAt(sheetIndex);
        return s != null ? s.getChart() : null;
    }

    /**
     * Sheets are kept complete, so nothing needs settling before an export.
     */
    public void prepareExport() {
    }

    // ---- state ----

    public boolean isEditable() {
        return editable;
    }

    public boolean canUndo() {
        return canUndo;
    }

    public boolean canRedo() {
        return canRedo;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}

/*
 * Represents an open book and keeps the registry of its units, created on demand and keyed by id.
 * It has two other stores: data addressed by unit, group and key, and named properties. It also
 * holds the book's attribute stores, model, compressed buffer, undo scope, a list of bound
 * entries, and its lock and window state. Editing and modifying are both allowed exactly while the
 * book is not edit-locked, and saving needs a path.
 */
package emo.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import emo.doc.AngleUnit;
import emo.doc.AttrStore;
import emo.io.lz77.stream.CompressedBuffer;
import emo.office.document.DocumentModel;
import emo.richtext.model.RichTextContainer;
import emo.ss.model.AttributeStore;
import emo.storage.lz77.edit.UndoScope;

/**
 * A book: one open document, with its name and path, the units it holds by id, its stored data
 * and properties, and its window and edit state.
 */
public class BarKey {

    /**
     * Units by id; getAngleUnit fills this map lazily, so a lookup through it never returns null.
     */
    private final HashMap<Integer, AngleUnit> units = new HashMap<Integer, AngleUnit>();
    /**
     * Holds the values of setData and getData under the key "unit,group,key"; for example, unit 3,
     * group 1, key 7 is stored as "3,1,7".
     */
    private final HashMap<String, Object> data = new HashMap<String, Object>();
    private final HashMap<String, Object> properties = new HashMap<String, Object>();
    private final ArrayList<String> propertyNames = new ArrayList<String>();
    private String name;
    private String path;
    private AngleUnit owner;
    private AttributeStore attributeStore;
    private final AttrStore attrStore = new AttrStore();
    private final DocumentModel model = new DocumentModel();
    private CompressedBuffer buffer;
    private UndoScope editorHandle;
    private final ArrayList<Object[]> entries = new ArrayList<Object[]>();
    private int state;
    private int windowState;
    private boolean editLocked;
    /**
     * Next id handed out by createUnit, counted from 0 and raised after each new unit.
     */
    private int nextId;
    private final ContentManager contentManager = new ContentManager();

    public BarKey(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /** Copies the contents of the book's drawing objects into clips. */
    public ContentManager getContentManager() {
        return contentManager;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public AngleUnit getOwner() {
        return owner;
    }

    /**
     * Makes a unit of the given kind with the next id and registers it under the index the unit
     * reports.
     */
    public AngleUnit createUnit(int kind) {
        AngleUnit unit = new AngleUnit(this, nextId++, kind);
        units.put(unit.getIndex(), unit);
        return unit;
    }

    public AngleUnit getUnit(int id) {
        return getAngleUnit(id);
    }

    /**
     * An id not seen yet gets a new unit of kind 0, stored so that later calls return the same
     * object.
     */
    public AngleUnit getAngleUnit(int id) {
        AngleUnit unit = units.get(id);
        if (unit == null) {
            unit = new AngleUnit(this, id, 0);
            units.put(id, unit);
        }
        return unit;
    }

    /**
     * The object of the book under the id: 22 is the text context (a FontSource) of the book-wide
     * drawing model, unit 265537; any other id gives the book's unit of that id.
     */
    public Object getObject(int id) {
        if (id == 22) {
            return RichTextContainer.getContext(getAngleUnit(265537).getSheetModel(), 7).getSource();
        }
        // Unlike getAngleUnit, this reads the map without creating anything, so an unknown id
        // other than 22 gives null.
        return units.get(id);
    }

    public Object getData(int unit, int group, int key) {
        return data.get(unit + "," + group + "," + key);
    }

    public void setData(int unit, int group, int key, Object value) {
        data.put(unit + "," + group + "," + key, value);
    }

    /**
     * Reads the same store as getData.
     */
    public Object getProperty(int unit, int group, int key) {
        return getData(unit, group, key);
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public String[] getCustomPropertyNames() {
        return propertyNames.toArray(new String[propertyNames.size()]);
    }

    public DocumentModel getModel() {
        return model;
    }

    public AttrStore getAttrStore() {
        return attrStore;
    }

    public boolean canEdit() {
        return !editLocked;
    }

    public boolean canModify() {
        return !editLocked;
    }

    /**
     * Only a book with a path can be saved; a book made with a null path cannot.
     */
    public boolean canSave() {
        return path != null;
    }

    public AngleUnit getAttributes(int id) {
        return getAngleUnit(id);
    }

    public AttributeStore getAttributes() {
        return attributeStore;
    }

    public void setAttributeStore(AttributeStore attributeStore) {
        this.attributeStore = attributeStore;
    }

    public CompressedBuffer getBuffer() {
        return buffer;
    }

    public UndoScope getEditorHandle() {
        return editorHandle;
    }

    public void bind(Object[] data) {
        entries.add(data);
    }

    /**
     * Returns a new array of the bound entries in bind order; later binds do not change it.
     */
    public Object[][] getEntries() {
        return entries.toArray(new Object[entries.size()][]);
    }

    public int getState() {
        return state;
    }

    public int getWindowState() {
        return windowState;
    }

    public void setEditLocked(boolean locked) {
        this.editLocked = locked;
    }

    public void commit() {
    }
}

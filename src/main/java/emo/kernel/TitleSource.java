package emo.kernel;

import emo.doc.AngleUnit;
import emo.doc.AttrStore;
import emo.doc.DocumentObject;
import emo.model.ClonedObject;

/**
 * The base of the objects drawn in a document: their own attribute array (key and value triples,
 * read and written with AttrOps), the index of the attributes they share through the book's
 * attribute store, and the hooks that saving, opening, clearing, copying and moving call.
 */
public class TitleSource extends DocumentObject implements Cloneable, ClonedObject {

    protected short[] attrData;
    /**
     * Integer.MAX_VALUE marks that nothing has been stored yet.
     */
    private int sharedAttrIndex = Integer.MAX_VALUE;

    /**
     * The kind of attributes the object keeps in the attribute store; 0 for none.
     */
    public int getAttrType() {
        return 0;
    }

    public int getInternalType() {
        return 0;
    }

    /**
     * The index of the object's attributes in the attribute store, Integer.MAX_VALUE before any
     * are stored.
     */
    public int getSharedAttrIndex() {
        return sharedAttrIndex;
    }

    /**
     * Points the object at the attributes stored under the index that the store gave back.
     */
    public void applyAttr(AttrStore store, int attrIndex, int oldSheet, int newSheet) {
        // Only the index is kept; the store and sheet numbers are not read here.
        this.sharedAttrIndex = attrIndex;
    }

    /**
     * What the attribute array's pool ids refer to in the document: the document itself.
     */
    public Object getAttrContext(AngleUnit document) {
        return document;
    }

    /**
     * How deep a copy in the mode goes; the mode is the level.
     */
    public int getCopyLevel(int mode) {
        return mode;
    }

    public void adjustBeforeSave(AngleUnit document, int docVersion, int contentVersion) {
    }

    public void adjustAfterOpen(AngleUnit document, int contentVersion, int appVersion) {
    }

    public void clear(AngleUnit document, int start, int length) {
    }

    public void prepareMove(AngleUnit oldDocument, int oldVersion, AngleUnit newDocument,
            int newVersion, int code, int copyOptions) {
    }

    public Object clone() {
        try {
            TitleSource copy = (TitleSource) super.clone();
            if (attrData != null) {
                // Only attrData is cloned, so the copy can change its own attributes; other fields
                // are shared, and sharedAttrIndex still points at the same store entry.
                copy.attrData = attrData.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class is Cloneable, so super.clone does not throw here.
            throw new InternalError(e);
        }
    }

    /**
     * A copy of the object for another document.
     */
    public Object clone(AngleUnit source, int sourceVersion, AngleUnit dest, int destVersion, int mode) {
        // The documents, versions and mode are ignored; this is the same as clone().
        return clone();
    }
}

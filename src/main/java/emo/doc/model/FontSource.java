package emo.doc.model;

import emo.doc.AngleUnit;
import emo.text.model.AttrSet;
import emo.text.model.FormulaNode;

/**
 * A document's text and attributes as the editors and exporters read and change them: the text
 * in a range, its notes and sections, the attribute writer that keeps its attributes, and the
 * edits that set or clear attributes over a range.
 */
public interface FontSource {

    /** The type under which a document keeps its slide objects. */
    int SLIDE_OBJECTS = 1;

    AngleUnit getDocument();

    String getText(long offset, int length);

    /**
     * The length of the text of the part that starts at base.
     */
    long getLength(long base);

    FormulaNode getFootnote(long offset);

    FormulaNode getEndnote(long offset);

    Object getSection(int index);

    AttributeWriter getAttributeWriter();

    /**
     * Returns the same writer as getAttributeWriter unless an implementation overrides it.
     */
    default AttributeWriter getHelper() {
        return getAttributeWriter();
    }

    default AttributeWriter getAttrHelper() {
        return getAttributeWriter();
    }

    /**
     * The writer that tells which attributes hide text.
     */
    default AttributeWriter getAttributeFilter() {
        // By default, the questions about hidden text go to the same writer that keeps the
        // attributes.
        return getAttributeWriter();
    }

    /**
     * The slide object kept under the id in the document, or null.
     */
    default Object getSlideObject(int id) {
        AngleUnit document = getDocument();
        // A missing document gives null rather than an error, and every lookup uses the
        // SLIDE_OBJECTS type.
        return document == null ? null : document.getObject(SLIDE_OBJECTS, id);
    }

    /**
     * The offset of the element with the index.
     */
    long toOffset(int index);

    /**
     * The offset an anchor stands at; anchors here are offsets.
     */
    default long toOffset(long anchor) {
        // With both defaults, toOffset(toUnit(x)) == x; override both methods together to keep
        // that round trip.
        return anchor;
    }

    /**
     * The position of an offset in the document's units; the units here are offsets.
     */
    default long toUnit(long offset) {
        return offset;
    }

    void applyAttributes(AttrSet attrs);

    void setAttrsAt(long offset, long length, AttrSet attrs);

    void clearRange(long offset, int length);

    /**
     * Inserts a mark with its attributes at offset.
     */
    void insertAttrs(long offset, String mark, AttrSet attrs);
}

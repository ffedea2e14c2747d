package emo.text.model;

import emo.doc.model.FontSource;

/**
 * One node of a document's element tree: a paragraph, a run of text, a formula part or an area.
 * It knows its kind, the id of its attribute set, its attributes, its text and where it starts
 * and ends in the document.
 */
public interface FormulaNode {

    /**
     * The node kind (50 is a formula's root, 56 a run inside it).
     */
    int getType();

    /**
     * The id of the node's attribute set in the document's attribute writer.
     */
    int getId();

    Attributes getAttributes();

    String getText();

    long getStart(DocumentEditor editor);

    long getEnd(DocumentEditor editor);

    long getStartOffset(FontSource source);

    /** The node's name in messages: the name of its class. */
    default String getNodeName() {
        return getClass().getSimpleName();
    }

    default long getEndOffset(DocumentEditor editor) {
        return getEnd(editor);
    }

    /**
     * Every id alias below returns getId, so overriding getId changes all of them together.
     */
    default int getAttrId() {
        return getId();
    }

    default int getAttributeId() {
        return getId();
    }

    default int getTypeId() {
        return getId();
    }

    default int getRefId() {
        return getId();
    }

    default int getStyleIndex() {
        return getId();
    }

    /**
     * These aliases all return getAttributes; an implementation returning null makes
     * getAttributeKeys throw a NullPointerException.
     */
    default Attributes getAttrs() {
        return getAttributes();
    }

    default Attributes getAttributeSet() {
        return getAttributes();
    }

    default Attributes getOwnAttributes() {
        return getAttributes();
    }

    default short[] getAttributeKeys() {
        return getAttributes().getAttributeKeys();
    }

    default long getLength(DocumentEditor editor) {
        // End minus start, taken from two separate calls. A node whose end lies before its start
        // gives a negative length.
        return getEnd(editor) - getStart(editor);
    }

    default long length(DocumentEditor editor) {
        return getLength(editor);
    }

    default long lengthIn(DocumentEditor editor) {
        return getLength(editor);
    }

    default long getSpanLength(DocumentEditor editor) {
        return getLength(editor);
    }
}

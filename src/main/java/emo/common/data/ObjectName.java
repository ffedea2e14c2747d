package emo.common.data;

import emo.doc.AngleUnit;
import emo.doc.model.FontSource;
import emo.document.TitleSource;
import emo.text.model.Attributes;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

/**
 * A piece of text with its attributes: an object's name or label, or a run of text. It keeps the
 * characters, the index of its attributes in the document's attribute store (which also names its
 * font and style) and the attributes themselves. As a node it is a run of its own text, from 0 to
 * its length.
 */
public class ObjectName implements TitleSource, FormulaNode {

    private int attrIndex;
    private char[] chars;
    private Attributes attributes;

    public ObjectName(int attrIndex, String text, AngleUnit document) {
        this.attrIndex = attrIndex;
        // A null text keeps chars null, which getText and getLength treat as empty.
        this.chars = text == null ? null : text.toCharArray();
    }

    /**
     * This is the stored array itself. Changing it changes the text.
     */
    public char[] getChars() {
        return chars;
    }

    /**
     * The array is kept as given, not copied.
     */
    public void setChars(char[] chars) {
        this.chars = chars;
    }

    /**
     * The text, or null when there is none.
     */
    public String getText() {
        return chars == null ? null : new String(chars);
    }

    public int getLength() {
        return chars == null ? 0 : chars.length;
    }

    /**
     * setStyle and setStyleIndex both just set the attribute index.
     */
    public void setStyle(int attrIndex) {
        this.attrIndex = attrIndex;
    }

    public void setStyleIndex(int attrIndex) {
        this.attrIndex = attrIndex;
    }

    /**
     * 0, a plain run of text.
     */
    public int getType() {
        return 0;
    }

    /**
     * The id is the index into the attribute store.
     */
    public int getId() {
        return attrIndex;
    }

    public long getStart(DocumentEditor editor) {
        return 0;
    }

    /**
     * The end equals the length, so a node without text spans 0 to 0.
     */
    public long getEnd(DocumentEditor editor) {
        return getLength();
    }

    public long getStartOffset(FontSource source) {
        return 0;
    }

    /**
     * This stays null until setAttributes is called. The constructor sets only the index.
     */
    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }
}

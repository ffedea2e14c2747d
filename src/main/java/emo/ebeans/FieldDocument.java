/*
 * Plain document for text fields that clips inserted text to a length limit. After Swing's own
 * listeners run, it repeats each insert, remove and change notice to its DocListeners.
 */
package emo.ebeans;

import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import emo.text.event.DocEvent;
import emo.text.event.DocListener;

/**
 * The document of a dialog's text or password field: it keeps the text within the maximum length
 * and tells its DocListeners of each edit.
 */
public class FieldDocument extends PlainDocument {

    private int maxLength = -1;
    private Vector<DocListener> docListeners = new Vector<DocListener>();

    public void addDocumentListener(DocListener l) {
        docListeners.add(l);
    }

    public void removeDocumentListener(DocListener l) {
        docListeners.remove(l);
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // Only the first part of the new text that fits is kept: with a limit of 10 and 8
        // characters present, inserting "abcd" keeps "ab", and at the limit the text is cut to
        // empty. The check uses the total length, so the offset does not matter.
        if (str != null && maxLength >= 0 && getLength() + str.length() > maxLength)
            str = str.substring(0, Math.max(0, maxLength - getLength()));
        super.insertString(offs, str, a);
    }

    protected void fireInsertUpdate(DocumentEvent e) {
        super.fireInsertUpdate(e);
        // DocListeners are called newest first, each with a fresh DocEvent on this document.
        for (int i = docListeners.size(); i-- > 0;)
            docListeners.get(i).insertUpdate(new DocEvent(this));
    }

    protected void fireRemoveUpdate(DocumentEvent e) {
        super.fireRemoveUpdate(e);
        for (int i = docListeners.size(); i-- > 0;)
            docListeners.get(i).removeUpdate(new DocEvent(this));
    }

    protected void fireChangedUpdate(DocumentEvent e) {
        super.fireChangedUpdate(e);
        for (int i = docListeners.size(); i-- > 0;)
            docListeners.get(i).changedUpdate(new DocEvent(this));
    }

    /** The most characters the document takes; -1 for no limit. */
    public void setMaxLength(int length) {
        maxLength = length;
    }
}

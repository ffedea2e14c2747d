package emo.ebeans;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import emo.text.event.DocEvent;
import emo.text.event.DocListener;

/**
 * Password field of a dialog, width pixels wide and 20 high; it takes no more characters than its
 * maximum length.
 */
public class PasswordField extends JPasswordField {

    private int maxLength = -1;
    private int fieldWidth;
    private JLabel label;

    public PasswordField(int width) {
        fieldWidth = width;
    }

    /**
     * The document of the field: it keeps the text within the maximum length and tells its
     * DocListeners of each edit.
     */
    public class FieldDocument extends PlainDocument {

        private Vector<DocListener> docListeners = new Vector<DocListener>();

        public void addDocumentListener(DocListener l) {
            docListeners.add(l);
        }

        public void removeDocumentListener(DocListener l) {
            docListeners.remove(l);
        }

        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (str != null && maxLength >= 0 && getLength() + str.length() > maxLength)
                str = str.substring(0, Math.max(0, maxLength - getLength()));
            super.insertString(offs, str, a);
        }

        protected void fireInsertUpdate(DocumentEvent e) {
            super.fireInsertUpdate(e);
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
    }

    protected Document createDefaultModel() {
        return new FieldDocument();
    }

    public void setDocument(Document doc) {
        super.setDocument(doc instanceof FieldDocument ? doc : new FieldDocument());
    }

    public FieldDocument getDocument() {
        return (FieldDocument) super.getDocument();
    }

    public void setMaxLength(int length) {
        maxLength = length;
    }

    /**
     * Adds the label at x, y and the field labelWidth further right (just after the label when
     * labelWidth is negative).
     */
    public void placeIn(Container parent, int x, int y, JLabel label, int labelWidth, BaseDialog dialog) {
        if (label != null) {
            label.setLabelFor(this);
            this.label = label;
            x = GraphicsUtil.placeLabel(label, parent, x, y, labelWidth);
        }
        GraphicsUtil.addComponent(this, parent, x, y, fieldWidth, 20);
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        if (label != null)
            label.setEnabled(b);
    }
}

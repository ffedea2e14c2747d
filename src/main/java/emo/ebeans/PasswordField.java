package emo.ebeans;

import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.text.Document;

/**
 * Password field of a dialog, width pixels wide and 20 high; it takes no more characters than its
 * maximum length.
 */
public class PasswordField extends JPasswordField {

    private int fieldWidth;
    private JLabel label;

    public PasswordField(int width) {
        fieldWidth = width;
    }

    protected Document createDefaultModel() {
        return new FieldDocument();
    }

    public void setDocument(Document doc) {
        // Any other document gives way to a new FieldDocument, so the cast in getDocument never
        // fails and the maximum length keeps applying.
        super.setDocument(doc instanceof FieldDocument ? doc : new FieldDocument());
    }

    public FieldDocument getDocument() {
        return (FieldDocument) super.getDocument();
    }

    public void setMaxLength(int length) {
        getDocument().setMaxLength(length);
    }

    /**
     * Adds the label at x, y and the field labelWidth further right (just after the label when
     * labelWidth is negative).
     */
    public void placeIn(Container parent, int x, int y, JLabel label, int labelWidth, BaseDialog dialog) {
        if (label != null) {
            label.setLabelFor(this);
            this.label = label;
            // placeLabel returns the x where the field begins. Unlike KeyHandlerComponent, a
            // negative width never moves the field to the next row.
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

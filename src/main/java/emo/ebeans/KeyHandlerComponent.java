package emo.ebeans;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import emo.text.event.TextChangeEvent;
import emo.text.event.TextChangeListener;

/**
 * Text field of a dialog, width pixels wide and 20 high. Change listeners are told of every edit
 * except those made while adjusting; Enter presses the default button of its dialog.
 */
public class KeyHandlerComponent extends JTextField {

    private Vector<ChangeListener> listeners = new Vector<ChangeListener>();
    private TextChangeListener textListener;
    private JLabel label;
    private BaseDialog dialog;
    private boolean adjusting;
    private int fieldWidth;

    public KeyHandlerComponent() {
        this("", 0);
    }

    public KeyHandlerComponent(String text, int width) {
        fieldWidth = width;
        // The text is set before the document listener is added, so the initial text is not
        // reported.
        setText(text);
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                fireChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                fireChanged();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        // A text field fires an action on Enter; only an enabled default button is clicked, and
        // without a dialog Enter does nothing here.
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (dialog != null && dialog.defaultButton != null && dialog.defaultButton.isEnabled())
                    dialog.defaultButton.doClick();
            }
        });
    }

    protected Document createDefaultModel() {
        return new FieldDocument();
    }

    /** The field always edits a FieldDocument. */
    public void setDocument(Document doc) {
        // Any other document, null included, gives way to a new empty FieldDocument, so the cast
        // in getDocument cannot fail.
        super.setDocument(doc instanceof FieldDocument ? doc : new FieldDocument());
    }

    public FieldDocument getDocument() {
        return (FieldDocument) super.getDocument();
    }

    /** While adjusting, edits are not reported to the change listeners. */
    public void setAdjusting(boolean b) {
        adjusting = b;
    }

    /** Sets the text without telling the listeners. */
    public void setOriginalText(String text) {
        // The earlier flag is restored, so a call made while setAdjusting(true) is in force leaves
        // it on.
        boolean was = adjusting;
        adjusting = true;
        setText(text);
        adjusting = was;
    }

    public void setMaxLength(int length) {
        getDocument().setMaxLength(length);
    }

    /**
     * The number in text, rounded to decimals places (not rounded when decimals is negative).
     * Throws NumberFormatException when text holds no number.
     */
    public double parseValue(String text, int decimals) {
        double v = Double.parseDouble(text.trim());
        // new BigDecimal(v) rounds the exact binary value: 2.675 is stored just below 2.675, so
        // with decimals 2 it gives 2.67, not 2.68. NaN and infinities are returned unrounded
        // because BigDecimal cannot hold them.
        if (decimals >= 0 && !Double.isNaN(v) && !Double.isInfinite(v))
            v = new java.math.BigDecimal(v).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
        return v;
    }

    public void setDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

    public void setLabel(JLabel label) {
        this.label = label;
        if (label != null)
            label.setLabelFor(this);
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }

    public void setTextListener(TextChangeListener l) {
        textListener = l;
    }

    public void removeTextListener(TextChangeListener l) {
        if (textListener == l)
            textListener = null;
    }

    public void processKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);
    }

    public void placeIn(Container parent, int x, int y) {
        GraphicsUtil.addComponent(this, parent, x, y, fieldWidth, 20);
    }

    /**
     * Adds the label (if any) at x, y and the field labelWidth further right (under the label when
     * labelWidth is negative).
     */
    public void placeIn(Container parent, int x, int y, JLabel label, int labelWidth, BaseDialog dialog) {
        if (label != null) {
            setLabel(label);
            if (labelWidth < 0) {
                GraphicsUtil.placeLabel(label, parent, x, y, labelWidth);
                // A negative width puts the field on the next 20-pixel row at the same x.
                y += 20;
            } else {
                // placeLabel returns the x where the field starts.
                x = GraphicsUtil.placeLabel(label, parent, x, y, labelWidth);
            }
        }
        setDialog(dialog);
        placeIn(parent, x, y);
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        if (label != null)
            label.setEnabled(b);
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
        if (label != null)
            label.setVisible(b);
    }

    private void fireChanged() {
        if (adjusting || listeners == null)
            return;
        ChangeEvent e = new ChangeEvent(this);
        // Walks back from the last listener added; one that removes itself during the call does
        // not make the loop skip another.
        for (int i = listeners.size(); i-- > 0;)
            listeners.get(i).stateChanged(e);
        // The text listener is told after all change listeners.
        if (textListener != null)
            textListener.textChanged(new TextChangeEvent(this));
    }
}

package emo.ebeans;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Combo box of a dialog, width pixels wide and 20 high. When editable its text field is editor.
 */
public class ComboChooser extends JComboBox implements KeyListener {

    /** The UI of the chooser, for subclasses that supply their own popup. */
    public static class BaseUI extends BasicComboBoxUI {
    }

    /** The text field of an editable chooser. */
    public KeyHandlerComponent editor;
    protected JButton button;
    private JLabel label;
    private int chooserWidth;

    public ComboChooser() {
        this(0);
    }

    public ComboChooser(int width) {
        // 0 when made without a width.
        chooserWidth = width;
        editor = new KeyHandlerComponent();
        setEditor(new BasicComboBoxEditor() {
            protected javax.swing.JTextField createEditorComponent() {
                // editor is assigned before setEditor, so the editor component made here is that
                // field; the fallback is used only while the field is null.
                return ComboChooser.this.editor != null ? ComboChooser.this.editor : new KeyHandlerComponent();
            }
        });
    }

    public ComboChooser(Object[] items, int width) {
        this(width);
        for (Object item : items)
            addItem(item);
    }

    public ComboChooser(Vector items, int width) {
        // The items are copied, so later changes to the vector do not reach the chooser.
        this(items.toArray(), width);
    }

    protected JButton createButton() {
        return new javax.swing.plaf.basic.BasicArrowButton(javax.swing.SwingConstants.SOUTH);
    }

    /** The text of the selected item, "" when none is selected. */
    public String getSelectedName() {
        Object item = getSelectedItem();
        return item == null ? "" : item.toString();
    }

    public void setDialog(BaseDialog dialog) {
        editor.setDialog(dialog);
    }

    public void setLabel(JLabel label) {
        this.label = label;
        // The label follows the chooser's enabled and visible state through setEnabled and
        // setVisible.
        if (label != null)
            label.setLabelFor(this);
    }

    public void placeIn(Container parent, int x, int y) {
        GraphicsUtil.addComponent(this, parent, x, y, chooserWidth, 20);
    }

    /**
     * Adds the label (if any) at x, y and the chooser labelWidth further right (just after the
     * label when labelWidth is negative).
     */
    public void place(Container parent, int x, int y, JLabel label, int labelWidth, BaseDialog dialog) {
        if (label != null) {
            setLabel(label);
            // The chooser goes at the x that placeLabel returns.
            x = GraphicsUtil.placeLabel(label, parent, x, y, labelWidth);
        }
        setDialog(dialog);
        placeIn(parent, x, y);
    }

    public void placeIn(Container parent, int x, int y, JLabel label, int labelWidth, BaseDialog dialog) {
        place(parent, x, y, label, labelWidth, dialog);
    }

    public void processKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);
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

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}

/*
 * Asks for the name, description and label of a gallery item in a modal dialog and hands back what
 * was entered. The constructor lays out two text fields and a label spinner at fixed positions.
 * showDialog shows the dialog and reports whether OK closed it. The getters read the fields, so
 * call them after showDialog returns.
 */
package emo.gallery.dialog;

import emo.ebeans.AngleDial;
import emo.ebeans.BaseDialog;
import emo.ebeans.KeyHandlerComponent;
import emo.ebeans.MnemonicButton;
import emo.ebeans.TextLabel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The properties of a gallery item: its name, its description and its label.
 */
public class AttributeDialog extends BaseDialog implements ActionListener {

    /**
     * Shared by all instances: init receives the value left by the previous dialog, and its result
     * is kept for the next one.
     */
    private static int windowHandle;

    private KeyHandlerComponent nameField;
    private KeyHandlerComponent textField;
    private AngleDial labelSpinner;
    private boolean confirmed;

    public AttributeDialog(Frame parent, boolean modal, String title, Object icon, String name, String text,
            int index) {
        super(parent, true);
        setTitle(title);
        nameField = new KeyHandlerComponent(name, 180);
        nameField.setBounds(80, 0, 180, 20);
        contentPanel.add(nameField);
        textField = new KeyHandlerComponent(text, 180);
        textField.setBounds(80, 28, 180, 20);
        contentPanel.add(textField);
        // The spinner starts at the item's current label, and setLimit below keeps it between 0
        // and 255.
        labelSpinner = new AngleDial(index, 1, 60);
        labelSpinner.setLimit(0.0D, 255.0D, true, false, 0.0D);
        labelSpinner.setValue(index);
        labelSpinner.placeIn(contentPanel, 0, 56, new TextLabel("标签(L):", 'L'), 80, this);
        TextLabel nameLabel = new TextLabel("名称(N):", 'N');
        nameLabel.setBounds(0, 0, 80, 20);
        contentPanel.add(nameLabel);
        TextLabel textLabel = new TextLabel("说明(T):", 'T');
        textLabel.setBounds(0, 28, 80, 20);
        contentPanel.add(textLabel);
        okButton = new MnemonicButton("确定", contentPanel, 112, 90, this);
        cancelButton = new MnemonicButton("取消", contentPanel, 186, 90, this);
        okButton.addActionListener(this);
        windowHandle = init(windowHandle, 260, 112);
    }

    /** Shows the dialog; true when it was closed with OK. */
    public boolean showDialog() {
        // Cleared before each showing, so a dialog that is shown again and not closed with OK
        // reports false.
        confirmed = false;
        show();
        return confirmed;
    }

    public void actionPerformed(ActionEvent e) {
        // Only the OK button sets confirmed, so any other way of closing the dialog leaves
        // showDialog returning false.
        if (e.getSource() == okButton) {
            confirmed = true;
            close();
        }
    }

    /** The name typed for the item. */
    public String getName() {
        // Overrides the component's getName to return the typed item name instead.
        return nameField.getText();
    }

    public String getText() {
        return textField.getText();
    }

    /** The label chosen for the item. */
    public int getIndex() {
        // The spinner value is cast to int, so any fraction is dropped.
        return (int) labelSpinner.getValue();
    }
}

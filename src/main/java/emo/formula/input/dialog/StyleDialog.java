package emo.formula.input.dialog;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The dialog of the formula styles, opened on the style values of the selection.
 */
public class StyleDialog extends JDialog {

    public StyleDialog(Frame owner, boolean modal, float[] values) {
        // With modal true, showing the dialog blocks the caller until it is hidden.
        super(owner, modal);
    }
}

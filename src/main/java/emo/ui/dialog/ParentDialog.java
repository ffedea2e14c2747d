package emo.ui.dialog;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A dialog that hosts an editor over a frame.
 */
public class ParentDialog extends JDialog {

    public ParentDialog(Frame owner) {
        super(owner);
    }

    public Frame getOwnerFrame() {
        // The cast holds because the only constructor takes a Frame as owner.
        return (Frame) getOwner();
    }
}

package emo.ebeans;

import java.awt.Container;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * Push button of a dialog with a mnemonic. Placed at x, y it is 74 by 22 pixels, or as wide as
 * its caption needs. Bound to a dialog, pressing it as the dialog's cancel (close) button closes
 * the dialog.
 */
public class MnemonicButton extends JButton {

    public int buttonState;

    public MnemonicButton(String text) {
        super(text);
        // The dialogs size their buttons to the caption (a keypad key is 30 by 20): no margin.
        setMargin(new Insets(0, 0, 0, 0));
    }

    public MnemonicButton(String text, char mnemonic) {
        this(text);
        // A zero character means no mnemonic.
        if (mnemonic != 0)
            setMnemonic(mnemonic);
    }

    public MnemonicButton(String text, Container parent, int x, int y, BaseDialog dialog) {
        this(text);
        placeIn(parent, x, y, dialog);
    }

    public MnemonicButton(String text, char mnemonic, Container parent, int x, int y, BaseDialog dialog) {
        this(text, mnemonic);
        placeIn(parent, x, y, dialog);
    }

    public MnemonicButton(String text, char mnemonic, Container parent, int x, int y, int width,
            BaseDialog dialog) {
        this(text, mnemonic);
        placeButton(parent, x, y, width, dialog);
    }

    public void setMnemonic(char mnemonic) {
        // Letters are passed upper case, as the key codes for letters are.
        super.setMnemonic(Character.toUpperCase(mnemonic));
    }

    public void bindDialog(BaseDialog dialog) {
        // Without a dialog the button gets no handler and only its own listeners run.
        if (dialog != null)
            addActionListener(dialog.buttonHandler);
    }

    /** Makes this the button that Enter presses in the dialog. */
    public void activate(BaseDialog dialog) {
        dialog.defaultButton = this;
        // dialog.defaultButton is what KeyHandlerComponent clicks on Enter; the root pane's
        // default button serves Enter elsewhere.
        dialog.getRootPane().setDefaultButton(this);
    }

    public void placeButton(Container parent, int x, int y, int width, BaseDialog dialog) {
        GraphicsUtil.addComponent(this, parent, x, y, width, 22);
        bindDialog(dialog);
    }

    public void placeIn(Container parent, int x, int y, BaseDialog dialog) {
        // At least 74 wide: a caption needing 90 gives 90, one needing 40 gives 74.
        placeButton(parent, x, y, Math.max(74, getPreferredSize().width), dialog);
    }

    public void placeIn(Container parent, int x, int y) {
        placeIn(parent, x, y, null);
    }

    public void addTo(Container parent, int x, int y, BaseDialog dialog) {
        placeIn(parent, x, y, dialog);
    }

    public void addTo(Container parent, int x, int y) {
        placeIn(parent, x, y, null);
    }
}

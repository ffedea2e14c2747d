package emo.ebeans;

import java.awt.Container;

/**
 * Dialog check box with a mnemonic, placed at x, y.
 */
public class ECheckBox extends CheckBox {

    public ECheckBox(String text, boolean selected, char mnemonic, BaseDialog dialog) {
        super(text, selected, mnemonic, dialog);
    }

}

package emo.ebeans;

import java.awt.Container;

import javax.swing.JCheckBox;

/**
 * Check box of a dialog with a mnemonic. Placed at x, y it is as wide as its text and 20 pixels
 * high.
 */
public class CheckBox extends JCheckBox {

    public CheckBox(String text, boolean selected, char mnemonic) {
        super(text, selected);
        setOpaque(false);
        // A mnemonic of 0 means none. The mnemonic is upper-cased before it is set.
        if (mnemonic != 0)
            setMnemonic(Character.toUpperCase(mnemonic));
    }

    public CheckBox(String text, boolean selected, char mnemonic, BaseDialog dialog) {
        this(text, selected, mnemonic);
    }

    public void placeIn(Container parent, int x, int y) {
        GraphicsUtil.addComponent(this, parent, x, y, 0, 20);
    }

}

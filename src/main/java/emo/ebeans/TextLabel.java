package emo.ebeans;

import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label of a dialog, optionally showing the mnemonic of the control it names. Placed at x, y it
 * is as wide as its text and 20 pixels high.
 */
public class TextLabel extends JLabel {

    public TextLabel() {
    }

    public TextLabel(String text) {
        super(text);
    }

    public TextLabel(String text, char mnemonic) {
        super(text);
        // Upper case, so a lower-case letter given here names the same key as its capital.
        setDisplayedMnemonic(Character.toUpperCase(mnemonic));
    }

    public TextLabel(Icon icon) {
        super(icon);
    }

    public void placeIn(Container parent, int x, int y) {
        // Width 0 stands for as wide as the text, as the class says; the height is always 20.
        GraphicsUtil.addComponent(this, parent, x, y, 0, 20);
    }

}

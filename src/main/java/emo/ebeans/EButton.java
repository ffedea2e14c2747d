package emo.ebeans;

import java.awt.Container;

/**
 * Dialog button placed at x, y in the panel and bound to its dialog.
 */
public class EButton extends MnemonicButton {

    public EButton(String text, Container parent, int x, int y, BaseDialog dialog) {
        super(text, parent, x, y, dialog);
    }
}

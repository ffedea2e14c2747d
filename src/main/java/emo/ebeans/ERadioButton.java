package emo.ebeans;

/**
 * Dialog radio button with a mnemonic; a RadioGroup makes it one of a choice.
 */
public class ERadioButton extends SkinRadioButton {

    public ERadioButton(String caption, boolean selected, char mnemonic) {
        super(caption, selected, mnemonic);
    }
}

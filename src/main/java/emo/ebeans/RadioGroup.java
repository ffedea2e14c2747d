package emo.ebeans;

/**
 * The radio buttons of one choice in a dialog: one of them is selected at a time.
 */
public class RadioGroup extends ComponentOwner {

    public RadioGroup(ERadioButton[] buttons, BaseDialog dialog, ExtraActionHandler handler) {
        super(buttons, dialog, handler);
    }
}

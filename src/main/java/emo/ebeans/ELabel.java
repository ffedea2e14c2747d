package emo.ebeans;

/**
 * Dialog label, as wide as its text where placed.
 */
public class ELabel extends TextLabel {

    public ELabel() {
    }

    public ELabel(String text) {
        super(text);
    }
}

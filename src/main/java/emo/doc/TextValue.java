package emo.doc;

/**
 * A text kept as an attribute value.
 */
public class TextValue {

    private final String text;

    public TextValue(String text) {
        this.text = text;
    }

    /**
     * The text as given, which may be null.
     */
    public String toString() {
        return text;
    }
}

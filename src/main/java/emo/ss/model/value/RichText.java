package emo.ss.model.value;

/**
 * Formatted text of a cell; getPlainText gives the characters without their formatting.
 */
public class RichText {

    private String text;

    public RichText(String text) {
        this.text = text;
    }

    public String getPlainText() {
        return text;
    }
}

package emo.ss.model.value;

import emo.iX89.Registrable;

/**
 * Formatted text of a cell; getPlainText gives the characters without their formatting.
 */
public class RichText implements Registrable {

    private String text;

    public RichText() {
    }

    public RichText(String text) {
        this.text = text;
    }

    public String getPlainText() {
        // Null when made with the no-argument constructor.
        return text;
    }
}

package emo.text.event;

/**
 * Is told of every edit of a text field's text.
 */
public interface TextChangeListener {

    /**
     * Called once for every edit of the field's text.
     */
    void textChanged(TextChangeEvent e);
}

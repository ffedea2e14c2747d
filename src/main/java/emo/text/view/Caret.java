package emo.text.view;

/**
 * The caret of a text view: setAnchor fixes where a selection starts, moveTo extends it.
 */
public interface Caret {

    void setAnchor(long position);

    /**
     * toLimit marks a move to a line boundary; an implementation may ignore it.
     */
    void moveTo(long position, boolean toLimit);
}

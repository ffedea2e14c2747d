package emo.text.control;

/**
 * The caret of a document that holds formulas: it can be put at an offset.
 */
public interface EquCaret {

    void setOffset(long offset);
}

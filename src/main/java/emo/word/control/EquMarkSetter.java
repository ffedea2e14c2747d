package emo.word.control;

/**
 * Sets the two ends of a selection: the dot (where the caret is) and the mark (the other end).
 */
public interface EquMarkSetter {

    void setDot(long dot);

    void setMark(long mark);
}

package emo.text.model;

/**
 * A range of text offsets in a document, from start to end.
 */
public interface TextRange {

    long getStart();

    long getEnd();

    /**
     * Start and end are set one at a time; isValid tells whether the pair currently forms a range.
     */
    void setStart(long start);

    void setEnd(long end);

    boolean isValid();
}

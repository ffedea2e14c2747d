package emo.api.attr;

/**
 * The fill of a table cell or style, as the table API hands it out.
 */
public interface FillSpec {

    /** Makes the fill stand alone: a copy applied after this shares nothing with its original. */
    void detach();
}

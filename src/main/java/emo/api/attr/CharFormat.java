package emo.api.attr;

/**
 * The character format of a text range, as the table API hands it out.
 */
public interface CharFormat {
}

package emo.api.attr;

/**
 * The paragraph format of a text range, as the table API hands it out.
 */
public interface ParagraphFormat {
}

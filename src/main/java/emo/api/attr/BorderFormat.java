package emo.api.attr;

/**
 * The borders of a table range, as the table API hands them out.
 */
public interface BorderFormat {
}

package emo.api.table;

/**
 * The format of the table view's text.
 */
public interface FormatSpec {
}

package emo.api.table;

/**
 * A cursor that walks the lines of the table view.
 */
public interface Cursor {
}

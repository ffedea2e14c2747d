package emo.api.table;

/**
 * A range of rows of the table view, from one position to another.
 */
public interface RowRange {
}

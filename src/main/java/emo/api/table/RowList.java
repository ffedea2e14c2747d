package emo.api.table;

/**
 * The rows of the table view.
 */
public interface RowList {
}

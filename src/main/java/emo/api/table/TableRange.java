package emo.api.table;

/**
 * A range of the table view.
 */
public interface TableRange {
}

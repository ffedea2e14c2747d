package emo.api.table;

/**
 * The layout of the table view.
 */
public interface TableLayout {
}

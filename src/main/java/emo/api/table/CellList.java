package emo.api.table;

/**
 * The cells of the table view.
 */
public interface CellList {
}

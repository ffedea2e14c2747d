package emo.api.table;

/**
 * One selected cell (a list level) of the table view.
 */
public interface CellItem {
}

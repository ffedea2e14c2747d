package emo.api.table;

/**
 * A named table of the table view.
 */
public interface NamedTable {
}

package emo.api.table;

/**
 * The control of a table view through the table API.
 */
public interface TableControl {
}

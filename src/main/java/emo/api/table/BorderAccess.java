package emo.api.table;

/**
 * The borders of the table view.
 */
public interface BorderAccess {
}

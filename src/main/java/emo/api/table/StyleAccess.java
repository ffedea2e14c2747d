package emo.api.table;

/**
 * The styles of the table view.
 */
public interface StyleAccess {
}

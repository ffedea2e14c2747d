package emo.api.table;

/**
 * A selected range of the table view.
 */
public interface Selection {
}

package emo.api.table;

/**
 * The content view of the table view.
 */
public interface ContentView {
}

package emo.api.attr;

/**
 * The clipboard content of a table view, as the table API hands it out.
 */
public interface ClipboardData {
}

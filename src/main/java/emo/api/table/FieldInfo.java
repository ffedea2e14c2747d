package emo.api.table;

/**
 * The fields of the table view.
 */
public interface FieldInfo {
}

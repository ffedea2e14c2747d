package emo.api.settings;

/**
 * The sort settings of a sheet.
 */
public interface SortInfo {
}

package emo.api.settings;

/**
 * The view and page settings of a sheet.
 */
public interface ViewInfo {
}

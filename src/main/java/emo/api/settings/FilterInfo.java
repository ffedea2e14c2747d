package emo.api.settings;

/**
 * The filter settings of a sheet.
 */
public interface FilterInfo {
}

package emo.api.settings;

/**
 * The print settings of a sheet.
 */
public interface PrintInfo {
}

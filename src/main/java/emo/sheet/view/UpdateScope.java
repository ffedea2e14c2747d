package emo.sheet.view;

/**
 * How much of a sheet's views a change updates: all pages or the selected ones.
 */
public enum UpdateScope {
    /**
     * Select limits the update to the selected pages; All covers every page.
     */
    All, Select
}

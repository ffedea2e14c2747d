package emo.sheet.control;

import emo.api.sheet.PageItem;
import emo.api.sheet.PageRange;
import emo.sheet.data.Sheet;

/**
 * Pages of a sheet taken together as a selection.
 */
public class SelectionHandle implements PageRange {

    private PageItem[] items;
    private Sheet sheet;

    public SelectionHandle(PageItem[] items, Sheet sheet) {
        // The array is kept as given, so later changes to it show here.
        this.items = items;
        this.sheet = sheet;
    }
}

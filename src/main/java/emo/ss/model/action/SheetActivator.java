package emo.ss.model.action;

import emo.ss.model.AttributeStore;

/**
 * Makes a sheet of a book the active and only selected one.
 */
public class SheetActivator {

    public static void activate(AttributeStore book, int index) {
        // An index with no sheet leaves the active and selected sheets unchanged.
        if (book.getSheetAt(index) == null) {
            return;
        }
        book.setActiveIndex(index);
        book.selectSheets(new int[] {index}, 0L);
    }
}

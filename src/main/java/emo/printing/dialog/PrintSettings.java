package emo.printing.dialog;

import java.util.Vector;

import emo.office.print.PrintSettingsData;

/**
 * The print dialog's settings of one job, with the pages read from its range text.
 */
public class PrintSettings extends PrintSettingsData {
    /** The printer resolution, horizontal and vertical, in dots per inch. */
    public static int[] dpi = {72, 72};

    /**
     * Null until setPageList is called. The vector is stored as given, not copied.
     */
    private Vector pageList;

    public void setPageList(Vector pageList) {
        this.pageList = pageList;
    }

    public Vector getPageList() {
        return pageList;
    }
}

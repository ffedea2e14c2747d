package emo.ss.model;

import emo.doc.AngleUnit;

/**
 * The outline flags of the active sheet, one bit each; bit 0 off puts summary rows below their
 * detail, bit 1 off puts summary columns right of their detail.
 */
public class SheetFlags {

    /**
     * Static, so one set of flags is shared by every sheet.
     */
    private static int flags;

    public static int getFlags() {
        return flags;
    }

    public static boolean isSummaryBelow(AngleUnit unit) {
        // A clear bit means below, so flags of 0 give true here and in isSummaryRight.
        return (flags & 1) == 0;
    }

    public static boolean isSummaryRight(AngleUnit unit) {
        return (flags & 2) == 0;
    }
}

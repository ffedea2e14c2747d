package emo.ss.model.clip;

import emo.link.ClipItem;

/**
 * Notes the clipboard formats that a clip item offers.
 */
public class ClipFormatUtil {

    /** The flavor under which the format mask of an item is kept. */
    public static final int FORMATS_DATAFLAVOR = 5;

    /**
     * Keeps the format mask (8 for slide pages) of the item; the source, when given, is what the
     * formats are made from.
     */
    public static void addFormats(ClipItem item, Object source, int formats) {
        // The mask is stored as an Integer under flavor 5, for example 8 for slide pages.
        item.setData(FORMATS_DATAFLAVOR, Integer.valueOf(formats));
    }
}

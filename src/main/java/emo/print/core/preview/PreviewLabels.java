package emo.print.core.preview;

/**
 * Labels of the format choices (date and time 13, blank cells 8, numbers 11) and of the preview
 * items. Their texts are not part of this source: each label is empty.
 */
public class PreviewLabels {
    public static final String[] DATE_TIME_FORMATS = new String[13];
    public static final String[] BLANK_CELL_OPTIONS = new String[8];
    public static final String[] NUMBER_FORMATS = new String[11];
    public static final String[] ITEM_NAMES = {};

    static {
        java.util.Arrays.fill(DATE_TIME_FORMATS, "");
        java.util.Arrays.fill(BLANK_CELL_OPTIONS, "");
        java.util.Arrays.fill(NUMBER_FORMATS, "");
    }
}

package emo.qZ13.sheetwrap;

/**
 * Helper operations on the sheets of a workbook.
 */
public interface SheetHelper {
}

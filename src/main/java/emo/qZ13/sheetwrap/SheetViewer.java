package emo.qZ13.sheetwrap;

/**
 * The view of a workbook's sheets.
 */
public interface SheetViewer {
}

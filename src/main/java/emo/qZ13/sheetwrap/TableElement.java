package emo.qZ13.sheetwrap;

/**
 * A table element (sheet) of a workbook, with its format settings.
 */
public interface TableElement extends ElementFormat {
}

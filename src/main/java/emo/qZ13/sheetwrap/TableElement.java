package emo.qZ13.sheetwrap;

/**
 * A table element (sheet) of a workbook.
 */
public interface TableElement {
}

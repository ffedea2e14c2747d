package emo.qZ13.sheetwrap;

/**
 * Exports the tables of a workbook.
 */
public interface TableExporter {
}

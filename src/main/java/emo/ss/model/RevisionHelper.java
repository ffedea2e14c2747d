package emo.ss.model;

import emo.common.CellRange;
import emo.ss.model.revision.RevisionRecord;

/**
 * Reverts tracked changes of a book and keeps its sheets repainted while the revision view or
 * the print view changes. While reverting is set, the changes made are not tracked.
 */
public class RevisionHelper {

    public static boolean reverting;

    /**
     * Nesting depth of beginUpdate calls. repaint does nothing until the depth is back at 0.
     */
    private static int updating;

    public static void beginUpdate(AttributeStore book) {
        updating++;
    }

    public static void endUpdate(AttributeStore book) {
        // An unmatched endUpdate leaves the depth at 0 and still repaints.
        if (updating > 0) {
            updating--;
        }
        repaint(book);
    }

    /**
     * Drops the revision marks shown on the sheets.
     */
    public static void clearMarks(AttributeStore book) {
        repaint(book);
    }

    /**
     * Repaints the active sheet unless an update is running.
     */
    public static void repaint(AttributeStore book) {
        Sheet sheet = book.getActiveSheet();
        if (updating == 0 && sheet != null) {
            sheet.notifyChange(8388608L);
        }
    }

    /** The sheets shown without their print titles. */
    public static void updateNormal(AttributeStore book) {
        repaint(book);
    }

    /** The sheets shown with their print titles. */
    public static void updateTitled(AttributeStore book) {
        repaint(book);
    }

    /**
     * Puts the old value back into the changed cell.
     */
    public static boolean revertCellChange(AttributeStore book, RevisionRecord record) {
        Sheet sheet = book.getSheetById(record.getSheetId());
        CellRange at = record.getFrom();
        if (sheet == null || at == null) {
            return false;
        }
        // Only the value is reverted: the cell keeps its current style index, and a missing cell
        // gets -1.
        Cell cell = sheet.getCell(at.getStartRow(), at.getStartColumn());
        sheet.setCell(at.getStartRow(), at.getStartColumn(),
                new Cell(record.getOldValue(), cell != null ? cell.getAttrIndex() : -1));
        return true;
    }

    /**
     * Moves the cells of the moved range back to where they came from.
     */
    public static boolean revertRangeMove(AttributeStore book, RevisionRecord record) {
        Sheet sheet = book.getSheetById(record.getSheetId());
        CellRange from = record.getFrom();
        CellRange to = record.getTo();
        if (sheet == null || from == null || to == null) {
            return false;
        }
        // Bounds are inclusive: rows 2 to 4 give rows = 2, so the block is rows + 1 = 3 high.
        int rows = to.getEndRow() - to.getStartRow();
        int columns = to.getEndColumn() - to.getStartColumn();
        Cell[][] moved = new Cell[rows + 1][columns + 1];
        for (int r = 0; r <= rows; r++) {
            for (int c = 0; c <= columns; c++) {
                moved[r][c] = sheet.getCell(to.getStartRow() + r, to.getStartColumn() + c);
                // Every moved cell is read and cleared before any is written back, so a source
                // block that overlaps the moved block is read before it is overwritten.
                sheet.setCell(to.getStartRow() + r, to.getStartColumn() + c, null);
            }
        }
        for (int r = 0; r <= rows; r++) {
            for (int c = 0; c <= columns; c++) {
                // Only the start of from is used; the block keeps the size of to.
                sheet.setCell(from.getStartRow() + r, from.getStartColumn() + c, moved[r][c]);
            }
        }
        return true;
    }

    /**
     * Moves the moved sheet back to its old index.
     */
    public static boolean revertSheetMove(AttributeStore book, RevisionRecord record) {
        Sheet sheet = book.getSheetById(record.getSheetId());
        if (sheet == null || record.getFrom() == null) {
            return false;
        }
        // The old index is kept in the start row of from.
        int old = record.getFrom().getStartRow();
        int index = book.indexOfSheet(sheet);
        // Moving to a later index adds 1: a sheet now at index 1 that goes back to index 3 passes
        // 4.
        book.moveSheets(old > index ? old + 1 : old, new int[] {index});
        return true;
    }
}

package emo.sheet.control.clipboard;

import emo.common.CellRange;
import emo.ss.model.AttributeStore;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;

/**
 * Pastes copied or cut cells into a book: the ranges of each source sheet go to the target
 * sheet (the next source sheets to the sheets after it), placed as they stand to the first
 * range, with the first range's top left cell at the target range's top left cell.
 */
public class SheetPaster {
    private final AttributeStore book;

    public SheetPaster(AttributeStore book) {
        this.book = book;
    }

    public void paste(AttributeStore sourceBook, Sheet[] sourceSheets, CellRange[] ranges,
            Sheet targetSheet, CellRange targetRange, Object options, Object listener) {
        copy(sourceSheets, ranges, targetSheet, targetRange, false);
    }

    /**
     * As paste, and the source cells are emptied.
     */
    public void pasteCut(AttributeStore sourceBook, Sheet[] sourceSheets, CellRange[] ranges,
            Sheet targetSheet, CellRange targetRange, Object options, Object listener) {
        copy(sourceSheets, ranges, targetSheet, targetRange, true);
    }

    private void copy(Sheet[] sourceSheets, CellRange[] ranges, Sheet targetSheet,
            CellRange targetRange, boolean cut) {
        // Source sheet k goes to the k-th sheet counted from the target. The paste stops at the
        // first missing target sheet, and earlier sheets stay pasted.
        int first = book.indexOfSheet(targetSheet);
        for (int k = 0; k < sourceSheets.length; k++) {
            Sheet target = book.getSheetAt(first + k);
            if (target == null) {
                return;
            }
            Sheet source = sourceSheets[k];
            for (int i = 0; i < ranges.length; i++) {
                CellRange range = ranges[i];
                // Every range moves by the shift of the first range. Example: ranges[0] at row 2,
                // column 1 and the target at row 10, column 4 give 8 and 3, so a range at row 5,
                // column 2 lands at row 13, column 5.
                int rowOffset = targetRange.getStartRow() - ranges[0].getStartRow();
                int columnOffset = targetRange.getStartColumn() - ranges[0].getStartColumn();
                // All cells of the range are read, and cleared on a cut, before any is written. A
                // target overlapping its own source therefore receives the original cells.
                Cell[][] cells = new Cell[range.getEndRow() - range.getStartRow() + 1][range.getEndColumn() - range.getStartColumn() + 1];
                for (int r = 0; r < cells.length; r++) {
                    for (int c = 0; c < cells[r].length; c++) {
                        cells[r][c] = source.getCell(range.getStartRow() + r, range.getStartColumn() + c);
                        if (cut) {
                            // Because clearing comes before writing, an overlapped cut cell ends
                            // up holding the moved cell, not null.
                            source.setCell(range.getStartRow() + r, range.getStartColumn() + c, null);
                        }
                    }
                }
                for (int r = 0; r < cells.length; r++) {
                    for (int c = 0; c < cells[r].length; c++) {
                        target.setCell(range.getStartRow() + r + rowOffset,
                                range.getStartColumn() + c + columnOffset, cells[r][c]);
                    }
                }
            }
        }
    }
}

package emo.ss.model;

import emo.app.AppContext;
import emo.system.DocumentUpdater;

import java.util.Vector;

/**
 * Copies and moves sheets between books, and keeps the sheets of the last such operation until
 * it is reset.
 */
public class SheetOperations {

    public static final SheetOperations current = new SheetOperations();

    /**
     * Holds the sheets made by the last copyOrMoveSheets, in the order they were made (last source
     * first).
     */
    private Vector<Sheet> sheets = new Vector<Sheet>();

    public void reset() {
        sheets.clear();
    }

    /**
     * Refreshes the view of the active document.
     */
    public static void refresh() {
        DocumentUpdater.refresh(AppContext.getBar());
    }

    /**
     * Copies (mode 2) or moves (mode 1) the sheets, given last to first, into the target book
     * before the sheet named where (at the end when there is none). A copy whose name is taken
     * gets " (2)", " (3)"... added. For a new target book (toAnother) the first copy becomes
     * its active sheet.
     */
    public static void copyOrMoveSheets(AttributeStore book, Vector sources, AttributeStore target,
            String where, int mode, boolean toAnother) {
        current.sheets.clear();
        // -1 when where is null or names no sheet, so the sheets are appended.
        int at = where != null ? target.indexOfName(where) : -1;
        // Sources run from the end while the insert point moves past each new sheet, so the new
        // sheets land in the reverse of the vector's order.
        for (int i = sources.size() - 1; i >= 0; i--) {
            Sheet sheet = (Sheet) sources.get(i);
            String name = sheet.getName();
            // a sheet moved inside its book keeps its name.
            for (int n = 2; target.indexOfName(name) >= 0 && !(mode == 1 && book == target); n++) {
                // n starts at 2: "Data" becomes "Data (2)", then "Data (3)" if that is taken too.
                name = sheet.getName() + " (" + n + ")";
            }
            Sheet copy = target.addSheet(at, null);
            copy.setName(name);
            // At -1 every sheet is appended; otherwise the next one goes after the one just added.
            if (at >= 0) {
                at++;
            }
            Cell[][] cells = sheet.getCellTable().getCells();
            for (int r = 0; r < cells.length; r++) {
                for (int c = 0; cells[r] != null && c < cells[r].length; c++) {
                    if (cells[r][c] != null) {
                        // The same Cell objects are put into the new sheet; row and column styles
                        // and sizes are not carried over.
                        copy.setCell(r, c, cells[r][c]);
                    }
                }
            }
            current.sheets.add(copy);
        }
        if (mode == 1) {
            // Sources are deleted by id only after all the new sheets exist.
            int[] moved = new int[sources.size()];
            for (int i = 0; i < moved.length; i++) {
                moved[i] = ((Sheet) sources.get(i)).getId();
            }
            book.deleteSheets(moved);
        }
        if (toAnother && !current.sheets.isEmpty()) {
            // The first sheet in the list is the one made from the last source.
            target.setActiveIndex(target.indexOfSheet(current.sheets.get(0)));
        }
    }
}

package application.workbooks.workbook;

import application.workbooks.workbook.worksheets.Worksheet;

/**
 * Stand-in for the spreadsheet engine's worksheets: no spreadsheet engine is
 * here; it holds one worksheet, the active one.
 */
public class Worksheets {

    private Worksheet activeWorksheet = new Worksheet();

    public Worksheet getActiveWorksheet() {
        return activeWorksheet;
    }
}

package application.workbooks.workbook.worksheets;

import application.workbooks.workbook.worksheets.worksheet.Range;

/**
 * Stand-in for a worksheet of the spreadsheet engine: no spreadsheet engine is
 * here, so activating it and its ranges change nothing.
 */
public class Worksheet {

    public void activate() {
    }

    public Range getRange(String range) {
        return new Range();
    }
}

package application.workbooks.workbook.worksheets.worksheet;

/**
 * Stand-in for a cell range of the spreadsheet engine: no spreadsheet engine
 * is here, so selecting it changes nothing.
 */
public class Range {

    public void select() {
    }
}

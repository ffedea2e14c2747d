package application;

import application.workbooks.Workbook;

/**
 * The open workbooks. The program keeps one workbook, which is the active one.
 */
public class Workbooks {

    /**
     * Created with Workbooks and never replaced, so callers always get the same workbook.
     */
    private Workbook activeWorkbook = new Workbook();

    public Workbook getActiveWorkbook() {
        return activeWorkbook;
    }
}

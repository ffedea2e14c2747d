package application.workbooks;

import application.workbooks.workbook.Charts;
import application.workbooks.workbook.Worksheets;

import emo.system.AppState;

/**
 * One workbook: its charts and worksheets, and the type of the product that
 * is active in it, which is the program's AppState.appType.
 */
public class Workbook {

    private Charts charts = new Charts();
    private Worksheets worksheets = new Worksheets();

    public int getActiveProductType() {
        // Read on every call rather than stored, so it follows changes to AppState.appType.
        return AppState.appType;
    }

    public Charts getCharts() {
        return charts;
    }

    public Worksheets getWorksheets() {
        return worksheets;
    }
}

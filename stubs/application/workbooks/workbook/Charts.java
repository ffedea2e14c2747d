package application.workbooks.workbook;

import application.workbooks.workbook.charts.Chart;

/**
 * Stand-in for the chart engine's chart collection: no chart engine is here,
 * so no chart exists and none is active. The placement is kept as set.
 */
public class Charts {

    private int placement;

    public Chart getActiveChart() {
        return null;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public void floatingChartInToCell(int fromrow, int tocol) {
    }
}

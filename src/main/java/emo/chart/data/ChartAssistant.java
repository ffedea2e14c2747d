package emo.chart.data;

import emo.sheet.transfer.ClipAssistant;

/**
 * The assistant of a clip copied from a chart: the id of the chart the objects belong to.
 */
public class ChartAssistant extends ClipAssistant {

    /**
     * The chart the clip's objects came from. ClipAssistant keeps the binder name and the sheet
     * id.
     */
    private final int chartId;

    public ChartAssistant(String binderName, int sheetId, int chartId) {
        super(binderName, sheetId);
        this.chartId = chartId;
    }

    public int getChartId() {
        return chartId;
    }
}

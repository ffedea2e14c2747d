package emo.sheet.model;

import emo.chart.model.ChartInfo;

/**
 * A page (slide) of a sheet: the layout it is laid out by, its colour schemes (the first is the
 * one in use), where it was inserted and how, and whether its scheme was set on it alone
 * (customized pages keep it when the scheme of all pages changes).
 */
public class Page {

    private Layout layout;
    /**
     * One slot. Index 0 is the scheme in use, and every method here writes only that slot.
     */
    private ChartInfo[] chartInfos = new ChartInfo[1];
    private int index;
    private int insertFlag;
    private boolean customized;

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    /**
     * Lays the page out by the layout and takes its colour scheme.
     */
    public void applyLayout(Layout layout) {
        this.layout = layout;
        // A layout with no scheme leaves the page's current scheme as it is.
        if (layout.getChartInfo() != null) {
            chartInfos[0] = layout.getChartInfo();
        }
    }

    /**
     * Sets up a new page at the index, inserted by the flag (0 first page, 2 after the current
     * one); with inherit set it takes its layout's colour scheme.
     */
    public void initialize(int index, int insertFlag, boolean inherit) {
        this.index = index;
        this.insertFlag = insertFlag;
        // The layout may still be unset at this point; then nothing is inherited and the scheme
        // stays as it was.
        if (inherit && layout != null && layout.getChartInfo() != null) {
            chartInfos[0] = layout.getChartInfo();
        }
    }

    public ChartInfo[] getChartInfos() {
        // This is the live array, so writes through it change the page's scheme.
        return chartInfos;
    }

    public void applyChartInfo(ChartInfo chartInfo) {
        chartInfos[0] = chartInfo;
    }

    public boolean isCustomized() {
        return customized;
    }

    public void setCustomized(boolean customized) {
        this.customized = customized;
    }
}

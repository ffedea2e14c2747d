/*
 * Stores and returns the font, fill, line and data-label attributes and the shadow and corner
 * flags; every other getter returns null and every other method ignores its arguments.
 */
package application.workbooks.workbook.charts;

import application.workbooks.workbook.Shapes;
import application.workbooks.workbook.charts.chart.Axes;
import application.workbooks.workbook.charts.chart.ChartArea;
import application.workbooks.workbook.charts.chart.ChartDataLabelInfo;
import application.workbooks.workbook.charts.chart.Legend;
import application.workbooks.workbook.charts.chart.LineAttribute;
import application.workbooks.workbook.charts.chart.SeriesCollection;
import application.workbooks.workbook.charts.chart.TableArea;
import application.workbooks.workbook.charts.chart.Title;
import application.workbooks.workbook.style.fill.FillAttribute;
import application.workbooks.workbook.style.font.FontAttribute;

/**
 * Stand-in for a chart of the chart engine: no chart engine is here. The
 * attributes set on it are kept and returned; the parts a chart engine would
 * build are null and the engine's operations do nothing.
 */
public class Chart {

    private FontAttribute fontAttribute;
    private FillAttribute fillAttribute;
    private LineAttribute lineAttribute;
    private ChartDataLabelInfo labelInfo;
    private boolean shadow;
    private boolean corner;

    public ChartArea getChartArea() {
        return null;
    }

    public void setSourceData(String net, boolean b) {
    }

    public FontAttribute getFontAttribute() {
        return fontAttribute;
    }

    public void setFontAttribute(FontAttribute fontAttr) {
        fontAttribute = fontAttr;
    }

    public FillAttribute getFillAttribute() {
        return fillAttribute;
    }

    public void setFillAttribute(FillAttribute fillAttr) {
        fillAttribute = fillAttr;
    }

    public void addTitle(int typetitle, String nameTitle) {
    }

    public Title getChartTitle() {
        return null;
    }

    public Legend getLegend() {
        return null;
    }

    public Axes getAxes() {
        return null;
    }

    public Title getXTitle() {
        return null;
    }

    public Title getYTitle() {
        return null;
    }

    public Title getXScaleTitle() {
        return null;
    }

    public Title getYScaleTitle() {
        return null;
    }

    public SeriesCollection getSeriesCollection() {
        return null;
    }

    public TableArea getTableArea() {
        return null;
    }

    public void setTableAreaVisible(boolean visible) {
    }

    public void setChartType(int typechart, int subtechchart) {
    }

    public void setSeriesByRow(boolean b) {
    }

    public void refresh() {
    }

    public void setSelected(boolean b) {
    }

    public ChartDataLabelInfo getChartDataLabelInfo() {
        return labelInfo;
    }

    public void setChartDataLabelInfo(ChartDataLabelInfo labelInfo) {
        this.labelInfo = labelInfo;
    }

    public void showLegend(boolean b) {
    }

    public void showAxis(int typeAxis, boolean b) {
    }

    public boolean hasShadow() {
        return shadow;
    }

    public void setHasShadow(boolean b) {
        shadow = b;
    }

    public boolean hasCorner() {
        return corner;
    }

    public void setHasCorner(boolean b) {
        corner = b;
    }

    public LineAttribute getLineAttribute() {
        return lineAttribute;
    }

    public void setLineAttribute(LineAttribute lineAttr) {
        lineAttribute = lineAttr;
    }

    public void floatChartInToCell(String sheetName, int fromrow, int tocol) {
    }

    public void setChartBarType(int type) {
    }

    public Shapes getShapes() {
        return null;
    }

    public void setChartLocationInCell(String sheetname, int row, int col) {
    }

    public void setChartLocationInSheet(String sheetname) {
    }

    public void setChartLocationAsSheet(String sheetname) {
    }

    public void applyChartTemplate(String name) {
    }

    public void applyChartStyle(int style) {
    }

    public void saveAsTemplate(String templateName) {
    }
}

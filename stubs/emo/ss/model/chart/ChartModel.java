// Stand-in for the chart engine's model of a chart (the content of a chart object): the chart
// engine is not here, so no object holds one.
package emo.ss.model.chart;

public class ChartModel {
}

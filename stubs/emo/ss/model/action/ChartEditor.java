// Stand-in for the chart engine's chart editor (opened on a double click on a chart): the chart
// engine is not here, so it shows nothing.
package emo.ss.model.action;

import java.awt.Frame;

import emo.graphics.objects.DrawingObject;

public class ChartEditor {

    public void show(Frame owner, DrawingObject chart) {
    }
}

package emo.graphics.arrow;

import emo.chart.model.ChartInfo;
import emo.graphics.objects.DrawingObject;

import java.awt.Color;
import java.awt.geom.Point2D;

/**
 * Helpers for curves and the objects that draw them.
 */
public class CurveUtil {

    /**
     * Gives the object the colour scheme of the chart it is pasted with.
     */
    public static void bindChart(DrawingObject object, ChartInfo chartInfo) {
        object.setChartInfo(chartInfo);
    }

    public static boolean isSolidContent(DrawingObject object) {
        // True for any content, of whatever kind.
        return object.getContent() != null;
    }

    /**
     * True when the first of the objects is a closed curve.
     */
    public static boolean isClosed(DrawingObject[] objects) {
        // Only the first object decides; a null or empty array gives false.
        return objects != null && objects.length > 0 && objects[0] != null && objects[0].isClosed();
    }

    /**
     * The colour of a stored RGB value.
     */
    public static Color toColor(int rgb) {
        // The top byte of rgb is ignored, so the colour is always opaque.
        return new Color(rgb);
    }

    /**
     * The points of a sampled curve as the painter takes them.
     */
    public static Point2D[] convert(Point2D[] points, int type) {
        // type is not read; the same array comes back, not a copy.
        return points;
    }
}

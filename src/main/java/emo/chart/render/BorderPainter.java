package emo.chart.render;

import emo.doc.AngleUnit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Outline of a chart shape: a solid line one unit wide at the given scale.
 */
public class BorderPainter {

	/** The border is drawn at print scale whenever the fill was. */
	public static boolean needsRescale(AngleUnit unit, int patternId, boolean scaled) {
		return scaled;
	}

	public static void drawBorder(AngleUnit unit, int patternId, Graphics g, Shape shape, boolean isPrinter, int top,
			float scale) {
		Graphics2D g2d = (Graphics2D) g;
		// The caller's stroke is put back after drawing. The colour stays black afterwards.
		Stroke savedStroke = g2d.getStroke();
		g2d.setColor(Color.black);
		g2d.setStroke(new BasicStroke(Math.abs(scale)));
		g2d.draw(shape);
		g2d.setStroke(savedStroke);
	}

	/** Border codes leave the line as drawBorder draws it. */
	public static void drawStyledBorder(AngleUnit unit, int borderCode, int patternId, Graphics g, Shape shape,
			boolean isPrinter, int top, float scale) {
		// The border code is not used, so every code draws the same solid line.
		drawBorder(unit, patternId, g, shape, isPrinter, top, scale);
	}
}

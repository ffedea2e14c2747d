package emo.image.convert;

import java.awt.Color;
import java.awt.Paint;

public class PaintConverter {

	/** A color becomes the gray of its brightness; other paints are kept. */
	public static Paint convertPaint(Paint paint) {
		if (!(paint instanceof Color)) {
			return paint;
		}
		Color c = (Color) paint;
		// Weights sum to 100, so gray stays within 0..255; pure red gives 76.
		int gray = (c.getRed() * 30 + c.getGreen() * 59 + c.getBlue() * 11) / 100;
		return new Color(gray, gray, gray, c.getAlpha());
	}
}

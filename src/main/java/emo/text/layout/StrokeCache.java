/*
 * Gives one shared BasicStroke for each width, created on first request and reused for every later
 * equal width.
 */
package emo.text.layout;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.util.HashMap;

/**
 * 按线宽缓存的实线笔画。
 */
public class StrokeCache {

	private static final HashMap<Float, Stroke> strokes = new HashMap<Float, Stroke>();

	public static Stroke getStroke(float width) {
		Stroke s = strokes.get(width);
		if (s == null) {
			s = new BasicStroke(width);
			strokes.put(width, s);
		}
		return s;
	}
}

package emo.shape.fill;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Stop positions and colors of gradient fills.
 */
public class GradientStops {

	/** Start and end colors of the preset gradients, numbered from 1. */
	private static final Color[][] PRESETS = {
		{Color.white, Color.black},
		{Color.black, Color.white},
		{Color.white, Color.blue},
		{Color.blue, Color.white},
		{Color.white, Color.red},
		{Color.red, Color.white},
		{Color.white, Color.green},
		{Color.green, Color.white}
	};

	/**
	 * Puts count colors, evenly graded from white to black, into list and returns their
	 * evenly spaced positions.
	 */
	public static float[] getCustomStops(int count, ArrayList list) {
		// With fewer than two stops the division by count - 1 below would fail, so it always makes
		// at least a white and a black stop.
		if (count < 2) {
			count = 2;
		}
		float[] fractions = new float[count];
		for (int i = 0; i < count; i++) {
			// Example: count 3 gives positions 0, 0.5 and 1, with colors white, (128,128,128) and
			// black.
			fractions[i] = (float) i / (count - 1);
			list.add(blend(Color.white, Color.black, fractions[i]));
		}
		return fractions;
	}

	/**
	 * Puts the two colors of the given preset (from 1) into list and returns their positions.
	 */
	public static float[] getPresetStops(int preset, ArrayList list) {
		// floorMod wraps any number into the table: preset 0 takes the last pair and 9 the first.
		Color[] pair = PRESETS[Math.floorMod(preset - 1, PRESETS.length)];
		list.add(pair[0]);
		list.add(pair[1]);
		return new float[] {0f, 1f};
	}

	private static Color blend(Color from, Color to, float f) {
		return new Color(Math.round(from.getRed() + (to.getRed() - from.getRed()) * f),
				Math.round(from.getGreen() + (to.getGreen() - from.getGreen()) * f),
				Math.round(from.getBlue() + (to.getBlue() - from.getBlue()) * f));
	}
}

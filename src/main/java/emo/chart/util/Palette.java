package emo.chart.util;

public class Palette {

	/** Shades of the 19 fill styles, in percent of the fore color: 0 is white, 18 is black. */
	public static final int[] colors = new int[19];

	static {
		for (int i = 0; i < colors.length; i++) {
			// Integer division rounds down: i = 1 gives 5 and i = 9 gives 50.
			colors[i] = i * 100 / 18;
		}
	}
}

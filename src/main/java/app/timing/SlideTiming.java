/*
 * Declares start and end points, an edge, spacing, duration, step, distance, delay, repeat and
 * interval constants.
 */
package app.timing;

public interface SlideTiming {
	public static final int START_X = 80;
	public static final int END_X = 268;
	public static final int EDGE = 20;
	public static final int START_Y = 65;
	public static final int ITEM_SPACING = 5;
	public static final int DURATION = 100;
	public static final int STEP = 20;
	/**
	 * END_X − START_X is 188 and END_Y − START_Y is 5; DISTANCE, 375, is its own literal, not
	 * derived from them.
	 */
	public static final int DISTANCE = 375;
	public static final int DELAY = 15;
	public static final int REPEAT = 1;
	public static final int INTERVAL = 10;
	public static final int END_Y = 70;
}

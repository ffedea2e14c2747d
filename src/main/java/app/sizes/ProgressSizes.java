/*
 * Declares padding, start, caption, stroke, bar height and frame size; START is 0.
 */
package app.sizes;

public interface ProgressSizes {
	public static final int PADDING = 5;
	public static final int START = 0;
	public static final int CAPTION_Y = 27;
	public static final int STROKE = 2;
	public static final int BAR_HEIGHT = 20;
	public static final int FRAME_WIDTH = 400;
	public static final int FRAME_HEIGHT = 315;
}

/*
 * Declares window, preview, canvas, center, bar, font, column and header constants for a square
 * 400 by 400 window.
 */
package app.style;

public interface ShadowStyle {
	public static final int WINDOW_WIDTH = 400;
	public static final int WINDOW_HEIGHT = 400;
	public static final int PREVIEW_WIDTH = 320;
	public static final int PREVIEW_HEIGHT = 320;
	public static final int CANVAS_WIDTH = 320;
	public static final int CANVAS_HEIGHT = 320;
	/**
	 * CENTER_X and CENTER_Y are half of WINDOW_WIDTH and WINDOW_HEIGHT (400 / 2), but as literals
	 * they do not follow a resize.
	 */
	public static final int CENTER_X = 200;
	public static final int CENTER_Y = 200;
	public static final int BAR_HEIGHT = 100;
	public static final int FONT_SIZE = 12;
	public static final int COLUMNS = 4;
	public static final int HEADER_HEIGHT = 80;
}

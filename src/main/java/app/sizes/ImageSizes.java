/*
 * Declares a window width and height and a stroke width.
 */
package app.sizes;

public interface ImageSizes {
	public static final int WINDOW_WIDTH = 400;
	public static final int WINDOW_HEIGHT = 390;
	public static final int STROKE = 5;
}

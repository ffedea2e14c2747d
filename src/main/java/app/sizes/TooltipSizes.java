/*
 * Declares a popup size, arrow x, width bounds and box width; BOX_WIDTH 200 lies between MIN_WIDTH
 * 150 and MAX_WIDTH 250.
 */
package app.sizes;

public interface TooltipSizes {
	public static final int MARGIN = 10;
	public static final int POPUP_WIDTH = 280;
	public static final int POPUP_HEIGHT = 90;
	public static final int ARROW_X = 210;
	public static final int MAX_WIDTH = 250;
	public static final int MIN_WIDTH = 150;
	public static final int BOX_WIDTH = 200;
}

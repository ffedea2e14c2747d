/*
 * Declares popup size, action width, spacer and icon gap; ACTION_WIDTH is 50 less than
 * POPUP_WIDTH.
 */
package app.sizes;

public interface ErrorSizes {
	public static final int POPUP_WIDTH = 300;
	public static final int POPUP_HEIGHT = 130;
	public static final int ACTION_WIDTH = 250;
	public static final int SPACER = 10;
	public static final int ICON_GAP = 20;
}

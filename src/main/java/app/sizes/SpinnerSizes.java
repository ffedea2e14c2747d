/*
 * Declares the ListItemSizes fields except CORNER_RADIUS, with LIST_WIDTH at 340.
 */
package app.sizes;

public interface SpinnerSizes {
	public static final int BORDER = 4;
	public static final int LIST_WIDTH = 340;
	public static final int LEFT_INSET = 40;
	public static final int ROW_GAP = 6;
	public static final int ENTRY_HEIGHT = 50;
}

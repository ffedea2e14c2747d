/*
 * Declares the ListItemSizes fields except CORNER_RADIUS, with LIST_WIDTH at 320.
 */
package app.sizes;

public interface SwitchSizes {
	public static final int BORDER = 4;
	public static final int LIST_WIDTH = 320;
	public static final int LEFT_INSET = 40;
	public static final int ROW_GAP = 6;
	public static final int ENTRY_HEIGHT = 50;
}

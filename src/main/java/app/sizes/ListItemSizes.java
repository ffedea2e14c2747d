/*
 * Declares border, list width, inset, gap, corner and entry-height constants; SpinnerSizes and
 * SwitchSizes repeat them except LIST_WIDTH.
 */
package app.sizes;

public interface ListItemSizes {
	public static final int BORDER = 4;
	public static final int LIST_WIDTH = 260;
	public static final int LEFT_INSET = 40;
	public static final int ROW_GAP = 6;
	public static final int CORNER_RADIUS = 10;
	public static final int ENTRY_HEIGHT = 50;
}

/*
 * Declares margins, a pane width, an indent, an arrow's position and width, and item spacing;
 * MARGIN_X is 8, not 6.
 */
package app.sizes;

public interface TooltipArrowSizes {
	public static final int MARGIN_X = 8;
	public static final int PANE_WIDTH = 380;
	public static final int MARGIN_Y = 24;
	public static final int INDENT = 16;
	public static final int ARROW_X = 138;
	public static final int ARROW_Y = 98;
	public static final int ARROW_WIDTH = 22;
	public static final int ITEM_SPACING = 5;
}

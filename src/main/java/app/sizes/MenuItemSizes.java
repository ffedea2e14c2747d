/*
 * Declares int constants for indents, a hint column, cells, labels, data and shortcut columns,
 * margins, a pane width and bottom positions. MARGIN_Y is 54 here while CardSizes, HeaderSizes and
 * MenuSizes use 24 under the same name.
 */
package app.sizes;

public interface MenuItemSizes {
	public static final int INDENT = 12;
	public static final int HINT_X = 203;
	public static final int ITEM_SPACING = 25;
	/**
	 * ITEM_SPACING and CELL_HEIGHT are both 25.
	 */
	public static final int CELL_HEIGHT = 25;
	public static final int LABEL_WIDTH = 100;
	public static final int CELL_WIDTH = 320;
	public static final int TITLE_Y = 83;
	public static final int DATA_X = 162;
	public static final int DATA_WIDTH = 38;
	public static final int SHORTCUT_X = 148;
	public static final int SHORTCUT_WIDTH = 120;
	public static final int MARGIN_X = 6;
	public static final int MARGIN_Y = 54;
	public static final int PANE_WIDTH = 380;
	public static final int SUMMARY_Y = 264;
	/**
	 * BOTTOM equals HeaderSizes.FOOTER_TOP at 268.
	 */
	public static final int BOTTOM = 268;
	public static final int ICON_X = 96;
}

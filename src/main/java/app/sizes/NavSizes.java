/*
 * Declares margins, a pane width, an indent, a hint column, spacing, back and next positions, a
 * nav control size, a data column and a footer top. The top margin is named TOP_MARGIN here
 * instead of MARGIN_Y.
 */
package app.sizes;

public interface NavSizes {
	public static final int MARGIN_X = 6;
	public static final int TOP_MARGIN = 24;
	public static final int SUBTITLE_Y = 124;
	public static final int PANE_WIDTH = 380;
	public static final int INDENT = 12;
	public static final int HINT_X = 203;
	public static final int ITEM_SPACING = 33;
	public static final int PAD = 2;
	public static final int ARROW_SIZE = 5;
	public static final int BACK_X = 154;
	/**
	 * NEXT_X leaves a 38 gap after BACK_X plus NAV_WIDTH (154 + 40 = 194).
	 */
	public static final int NEXT_X = 232;
	public static final int NAV_WIDTH = 40;
	public static final int NAV_HEIGHT = 18;
	public static final int DATA_X = 90;
	public static final int DATA_WIDTH = 72;
	public static final int NOTE_GAP = 10;
	public static final int FOOTER_TOP = 265;
}

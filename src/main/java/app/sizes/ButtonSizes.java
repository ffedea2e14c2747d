/*
 * Declares int constants for paddings, gaps, caption and column placement, action and field
 * extents, and control widths. The first eleven names and values match DialogSizes, but
 * FIELD_LENGTH is 180 here and 230 in DialogSizes and InputSizes, so swapping which interface a
 * class implements changes that width.
 */
package app.sizes;

public interface ButtonSizes {
	public static final int TOP_PADDING = 20;
	public static final int MARGIN = 10;
	public static final int VGAP = 8;
	public static final int ACTION_WIDTH = 150;
	public static final int CAPTION_WIDTH = 100;
	public static final int CAPTION_X = 10;
	public static final int COLUMN_WIDTH = 190;
	public static final int RIGHT_COLUMN_X = 285;
	/**
	 * ACTION_LEFT, FIELD_LEFT, COLOR_X, FONT_X, STYLE_X and SIZE_X all hold 190, the same as
	 * COLUMN_WIDTH, yet each is its own literal.
	 */
	public static final int ACTION_LEFT = 190;
	public static final int ACTION_HEIGHT = 55;
	public static final int FIELD_LEFT = 190;
	public static final int FIELD_LENGTH = 180;
	public static final int SHORT_FIELD_WIDTH = 60;
	public static final int BORDER = 20;
	public static final int LABEL_WIDTH = 105;
	public static final int SPINNER_WIDTH = 40;
	public static final int COLUMNS = 9;
	/**
	 * OFFSET is the only negative value in this interface.
	 */
	public static final int OFFSET = -1;
	public static final int SLIDER_WIDTH = 75;
	public static final int COLOR_X = 190;
	public static final int COLOR_WIDTH = 70;
	public static final int FONT_X = 190;
	public static final int FONT_WIDTH = 70;
	public static final int STYLE_X = 190;
	public static final int STYLE_WIDTH = 50;
	public static final int STYLE_GAP = 2;
	public static final int SIZE_X = 190;
	public static final int SIZE_WIDTH = 70;
}

/*
 * Declares int constants for paddings, caption and column placement, a field, a list, a label and
 * an action area. Most names also occur in ButtonSizes and InputSizes, and a class implementing
 * two of them must qualify those names even where their values agree.
 */
package app.sizes;

public interface DialogSizes {
	public static final int TOP_PADDING = 20;
	public static final int MARGIN = 10;
	public static final int VGAP = 8;
	public static final int FIELD_LEFT = 190;
	public static final int FIELD_LENGTH = 230;
	public static final int ACTION_WIDTH = 150;
	public static final int CAPTION_WIDTH = 100;
	public static final int CAPTION_X = 10;
	public static final int COLUMN_WIDTH = 190;
	public static final int RIGHT_COLUMN_X = 285;
	public static final int LIST_Y = 149;
	/**
	 * LIST_HEIGHT is exactly ten ROW_HEIGHTs (200 / 20); changing either breaks that ratio.
	 */
	public static final int LIST_HEIGHT = 200;
	public static final int ROW_HEIGHT = 20;
	public static final int LIST_WIDTH = 240;
	public static final int LABEL_Y = 134;
	public static final int LABEL_HEIGHT = 22;
	public static final int ACTION_LEFT = 190;
	public static final int ACTION_HEIGHT = 55;
	public static final int HINT_GAP = 10;
}

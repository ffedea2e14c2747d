/*
 * Declares int constants for paddings, gaps, label and field heights, field placement, captions,
 * columns, a list, hints, a note and an action area. The list's x matches FIELD_LEFT and
 * ACTION_LEFT at 190, but as separate literals.
 */
package app.sizes;

public interface InputSizes {
	public static final int TOP_PADDING = 20;
	public static final int MARGIN = 10;
	public static final int VGAP = 8;
	public static final int ITEM_SPACING = 8;
	public static final int LABEL_HEIGHT = 20;
	public static final int FIELD_HEIGHT = 30;
	public static final int FIELD_LEFT = 190;
	public static final int FIELD_LENGTH = 230;
	public static final int ACTION_WIDTH = 150;
	public static final int CAPTION_WIDTH = 100;
	public static final int CAPTION_X = 10;
	public static final int INPUT_WIDTH = 60;
	public static final int COLUMN_WIDTH = 190;
	public static final int RIGHT_COLUMN_X = 285;
	public static final int LIST_HEIGHT = 150;
	public static final int LIST_WIDTH = 150;
	public static final int LIST_X = 190;
	/**
	 * LIST_Y plus LIST_HEIGHT gives the list's bottom at 285 (135 + 150).
	 */
	public static final int LIST_Y = 135;
	public static final int HINT_GAP = 10;
	public static final int HINT_HEIGHT = 20;
	public static final int HINT_WIDTH = 170;
	public static final int NOTE_Y = 105;
	public static final int ACTION_LEFT = 190;
	public static final int ACTION_HEIGHT = 55;
}

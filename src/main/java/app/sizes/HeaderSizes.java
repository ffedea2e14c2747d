/*
 * Declares int constants for margins, a pane width, data and hint columns and a y position for
 * each header row down to the footer. The step between successive rows is not uniform (33, 29, 30,
 * 28, 27, 22, 22, 24 from TITLE_Y through FOOTER_TOP), so adding a row means choosing a new
 * literal rather than applying a fixed pitch.
 */
package app.sizes;

public interface HeaderSizes {
	public static final int MARGIN_X = 6;
	public static final int MARGIN_Y = 24;
	public static final int PANE_WIDTH = 380;
	public static final int DATA_X = 176;
	public static final int DATA_WIDTH = 52;
	public static final int INDENT = 12;
	public static final int HINT_X = 203;
	public static final int TITLE_Y = 53;
	public static final int NAME_Y = 86;
	public static final int SUBTITLE_Y = 115;
	public static final int TYPE_Y = 145;
	public static final int SIZE_Y = 173;
	public static final int DATE_Y = 200;
	public static final int OWNER_Y = 222;
	public static final int STATUS_Y = 244;
	public static final int LABEL_WIDTH = 105;
	public static final int HINT_WIDTH = 73;
	public static final int NOTE_GAP = 10;
	public static final int FOOTER_TOP = 268;
}

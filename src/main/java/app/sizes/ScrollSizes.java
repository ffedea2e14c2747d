/*
 * Declares tab and page sizes, gaps, a track, a minimum thumb, label and field widths, list
 * placement and OK and Cancel positions. The tab values equal those in TabSizes and PanelSizes,
 * but each interface keeps its own copy.
 */
package app.sizes;

public interface ScrollSizes {
	public static final int MARGIN = 10;
	public static final int TAB_GAP = 6;
	public static final int TAB_HEIGHT = 30;
	public static final int TAB_WIDTH = 356;
	public static final int PAGE_HEIGHT = 155;
	public static final int HGAP = 10;
	public static final int ROW_SPACING = 10;
	public static final int TRACK_WIDTH = 20;
	public static final int THUMB_MIN = 50;
	public static final int LABEL_WIDTH = 80;
	public static final int FIELD_WIDTH = 150;
	public static final int LIST_WIDTH = 250;
	public static final int LIST_X = 80;
	public static final int LIST_Y = 40;
	public static final int BUTTON_X = 210;
	public static final int BUTTON_Y = 250;
	public static final int OK_X = 170;
	/**
	 * CANCEL_X sits 20 past OK_X (190 − 170).
	 */
	public static final int CANCEL_X = 190;
	public static final int CANCEL_Y = 190;
}

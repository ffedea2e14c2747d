/*
 * Declares tab, page, gap, font, icon, field, label and summary sizes; MARGIN, TAB_WIDTH,
 * PAGE_HEIGHT, TAB_GAP and TAB_HEIGHT match TabSizes and ScrollSizes.
 */
package app.sizes;

public interface PanelSizes {
	public static final int MARGIN = 10;
	public static final int TAB_WIDTH = 356;
	public static final int PAGE_HEIGHT = 155;
	public static final int TAB_GAP = 6;
	public static final int TAB_HEIGHT = 30;
	public static final int SMALL_FONT = 11;
	public static final int ICON_SIZE = 16;
	public static final int FIELD_WIDTH = 150;
	public static final int LABEL_WIDTH = 55;
	public static final int SUMMARY_Y = 170;
	public static final int GAP = 8;
}

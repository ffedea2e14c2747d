/*
 * Declares tab, page, label and row sizes; the tab values match PanelSizes and ScrollSizes.
 */
package app.sizes;

public interface TabSizes {
	public static final int MARGIN = 10;
	public static final int TAB_WIDTH = 356;
	public static final int PAGE_HEIGHT = 155;
	public static final int LABEL_WIDTH = 60;
	public static final int ROW_HEIGHT = 20;
	public static final int TAB_GAP = 6;
	public static final int TAB_HEIGHT = 30;
}

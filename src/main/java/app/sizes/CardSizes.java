/*
 * Declares margins, a pane width and title, image, icon and button sizes; the margins and pane
 * width match HeaderSizes, LabelSizes and MenuSizes.
 */
package app.sizes;

public interface CardSizes {
	public static final int MARGIN_X = 6;
	public static final int MARGIN_Y = 24;
	public static final int PANE_WIDTH = 380;
	public static final int TITLE_SIZE = 14;
	public static final int IMAGE_WIDTH = 172;
	public static final int ICON_SIZE = 53;
	public static final int DATA_X = 95;
	public static final int BUTTON_WIDTH = 140;
}

/*
 * Declares a footer button's position and size, margins, paddings and a frame size; BUTTON_X
 * equals WidgetMetrics.FOOTER_X at 245 as a separate literal.
 */
package app.sizes;

public interface FooterSizes {
	public static final int BUTTON_X = 245;
	public static final int BUTTON_WIDTH = 45;
	public static final int MARGIN = 10;
	public static final int GAP = 5;
	public static final int BUTTON_Y = 189;
	public static final int TOP_PADDING = 20;
	public static final int BOTTOM_PADDING = 20;
	public static final int FRAME_WIDTH = 460;
	public static final int FRAME_HEIGHT = 285;
}

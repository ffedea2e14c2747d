/*
 * Declares tick spacing, cell size, label width, margin, pane width, subtitle y and header height;
 * SUBTITLE_Y is 114 below MARGIN_Y.
 */
package app.sizes;

public interface SliderSizes {
	public static final int TICK_SPACING = 12;
	public static final int CELL_HEIGHT = 25;
	public static final int CELL_WIDTH = 130;
	public static final int LABEL_WIDTH = 50;
	public static final int MARGIN_Y = 84;
	public static final int PANE_WIDTH = 380;
	public static final int SUBTITLE_Y = 198;
	public static final int HEADER_HEIGHT = 150;
}

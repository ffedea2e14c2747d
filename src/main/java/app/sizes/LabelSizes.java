/*
 * Declares margins, a pane width, a font size, a track height and a slider width.
 */
package app.sizes;

public interface LabelSizes {
	public static final int MARGIN_X = 6;
	public static final int MARGIN_Y = 24;
	public static final int PANE_WIDTH = 380;
	public static final int FONT_SIZE = 14;
	public static final int TRACK_HEIGHT = 55;
	public static final int SLIDER_WIDTH = 260;
}

/*
 * Declares int constants for a color editor's window height, spacing, insets, swatches, labels,
 * sliders and knobs, plus a y position for each channel row and the preview. SPACING, OFFSET and
 * PADDING all hold 6, and LABEL_SIZE and HINT_SIZE both hold 12, each as its own literal.
 */
package app.style;

public interface ColorStyle {
	public static final int WINDOW_HEIGHT = 266;
	public static final int SPACING = 6;
	public static final int LEFT_INSET = 80;
	public static final int SWATCH_GAP = 8;
	public static final int SWATCH_SIZE = 16;
	public static final int SAMPLE_SIZE = 18;
	public static final int ROW_HEIGHT = 20;
	public static final int LABEL_SIZE = 12;
	public static final int HINT_SIZE = 12;
	public static final int OFFSET = 6;
	public static final int BAR_HEIGHT = 66;
	public static final int PADDING = 6;
	/**
	 * The row y values from RED_Y through PREVIEW_Y step by 32, 30, 38, 30, 30, 30 and 36, so the
	 * pitch is not fixed.
	 */
	public static final int RED_Y = 33;
	public static final int GREEN_Y = 65;
	public static final int BLUE_Y = 95;
	public static final int ALPHA_Y = 133;
	public static final int HUE_Y = 163;
	public static final int SATURATION_Y = 193;
	public static final int BRIGHTNESS_Y = 223;
	/**
	 * PREVIEW_Y is 7 above WINDOW_HEIGHT (266 − 259).
	 */
	public static final int PREVIEW_Y = 259;
	public static final int SLIDER_HEIGHT = 18;
	public static final int KNOB_WIDTH = 12;
	public static final int KNOB_HEIGHT = 16;
	public static final int LABEL_WIDTH = 53;
}

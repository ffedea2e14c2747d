/*
 * Gathers 33 named int constants for borders, insets, frame sizes and row positions in one
 * interface. Interface fields are implicitly public, static and final, so the modifiers written
 * here change nothing. Because each is a compile-time constant, javac copies the value into every
 * class that reads it, and those classes must be recompiled after any value here changes.
 */
package app.metrics;

public interface BorderMetrics {
	public static final int THIN = 4;
	public static final int HAIRLINE = 1;
	public static final int MEDIUM = 6;
	/**
	 * RADIUS and MEDIUM are both 6 but are separate literals, so editing one leaves the other
	 * unchanged.
	 */
	public static final int RADIUS = 6;
	public static final int INSET_X = 20;
	public static final int INSET_Y = 20;
	public static final int CORNER = 30;
	public static final int PADDING = 10;
	public static final int SHADOW = 5;
	public static final int HANDLE = 40;
	public static final int FRAME_WIDTH = 405;
	public static final int CONTENT_HEIGHT = 225;
	public static final int HEADER_HEIGHT = 90;
	public static final int HEADER_Y = 20;
	public static final int LABEL_WIDTH = 120;
	public static final int NAME_ROW_Y = 141;
	/**
	 * TYPE_ROW_Y sits 30 below NAME_ROW_Y (171 − 141), which matches ROW_HEIGHT; the step is
	 * written out rather than computed from ROW_HEIGHT.
	 */
	public static final int TYPE_ROW_Y = 171;
	public static final int FIELD_X = 124;
	public static final int FIELD_Y = 104;
	public static final int BODY_WIDTH = 325;
	public static final int MAX_WIDTH = 635;
	public static final int TABLE_WIDTH = 614;
	public static final int FRAME_HEIGHT = 355;
	public static final int TOP = 20;
	public static final int ROW_HEIGHT = 30;
	public static final int STROKE = 2;
	public static final int OUTLINE = 2;
	public static final int GRID_LINE = 2;
	public static final int CELL_PADDING = 10;
	public static final int ICON_SIZE = 24;
	public static final int BUTTON_HEIGHT = 30;
	public static final int SMALL_GAP = 8;
	public static final int LINE_SPACING = 20;
}

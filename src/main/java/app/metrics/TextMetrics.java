/*
 * Declares int constants for text placement, caret geometry, label and input positions, widths and
 * font sizes. Several names here, such as TEXT_SIZE, FIELD_WIDTH and LABEL_WIDTH, also appear with
 * different values in other interfaces in this package, so a class implementing two of them must
 * qualify those names.
 */
package app.metrics;

public interface TextMetrics {
	public static final int TEXT_X = 50;
	public static final int TEXT_Y = 15;
	public static final int TEXT_WIDTH = 140;
	public static final int TEXT_SIZE = 16;
	public static final int TEXT_HEIGHT = 150;
	public static final int BORDER = 10;
	public static final int GAP = 4;
	public static final int CORNER_RADIUS = 8;
	public static final int INNER_GAP = 10;
	public static final int LEFT_PADDING = 10;
	public static final int SMALL_FONT = 11;
	public static final int FIELD_WIDTH = 275;
	public static final int BODY_HEIGHT = 209;
	public static final int COLUMN_WIDTH = 100;
	public static final int RIGHT_COLUMN_X = 20;
	/**
	 * CONTENT_WIDTH, COLUMN_WIDTH, INPUT_WIDTH and BOX_WIDTH are four separate constants that all
	 * hold 100; editing one leaves the other three unchanged.
	 */
	public static final int CONTENT_WIDTH = 100;
	public static final int CONTENT_HEIGHT = 45;
	public static final int CARET_HEIGHT = 25;
	/**
	 * CARET_Y plus CARET_HEIGHT (20 + 25) equals CONTENT_HEIGHT, 45, only while all three literals
	 * keep these values.
	 */
	public static final int CARET_Y = 20;
	public static final int BUTTON_X = 120;
	public static final int BUTTON_Y = 100;
	public static final int CARET_X = 5;
	public static final int CARET_WIDTH = 1;
	public static final int FIELD_X = 230;
	public static final int LABEL_WIDTH = 80;
	public static final int LABEL_FONT = 13;
	public static final int LABEL_Y = 88;
	public static final int ALPHA = 255;
	public static final int LABEL_X = 130;
	public static final int WIDTH = 306;
	public static final int BUTTON_WIDTH = 140;
	public static final int INPUT_WIDTH = 100;
	public static final int LINE_SPACING = 15;
	/**
	 * INPUT_X and LABEL_X are both 130 as separate literals.
	 */
	public static final int INPUT_X = 130;
	public static final int BOX_WIDTH = 100;
	public static final int FONT_SIZE = 145;
}

/*
 * Holds int constants for a card's field, label, image and title positions and sizes, plus window
 * and dialog dimensions. Any class that implements this interface together with another one here
 * that also declares a name such as FOOTER_Y, LABEL_WIDTH or TEXT_SIZE must qualify that name, or
 * javac rejects the reference as ambiguous.
 */
package app.metrics;

public interface CardMetrics {
	public static final int FIELD_WIDTH = 272;
	/**
	 * FIELD_X equals LABEL_X plus SPACING (80 + 100 = 180), but the sum is a literal, so changing
	 * either input does not move FIELD_X.
	 */
	public static final int FIELD_X = 180;
	public static final int LABEL_WIDTH = 120;
	public static final int LABEL_X = 80;
	public static final int LABEL_Y = 198;
	public static final int TEXT_SIZE = 13;
	public static final int IMAGE_SIZE = 50;
	public static final int IMAGE_X = 160;
	public static final int IMAGE_Y = 200;
	public static final int TOP = 195;
	public static final int BOTTOM = 15;
	public static final int BORDER = 3;
	public static final int FRAME_WIDTH = 310;
	public static final int CARD_HEIGHT = 230;
	public static final int CORNER_RADIUS = 10;
	public static final int WINDOW_WIDTH = 360;
	public static final int WINDOW_HEIGHT = 180;
	public static final int BUTTON_X = 260;
	public static final int BUTTON_Y = 70;
	public static final int SPACING = 100;
	public static final int INNER_GAP = 10;
	public static final int SHADOW = 10;
	public static final int TITLE_X = 130;
	public static final int WIDTH = 220;
	public static final int FOOTER_Y = 80;
	/**
	 * DIALOG_WIDTH and WINDOW_WIDTH are both 360 as independent literals.
	 */
	public static final int DIALOG_WIDTH = 360;
	public static final int TITLE_Y = 140;
	public static final int SUBTITLE_X = 110;
	public static final int SUBTITLE_Y = 260;
}

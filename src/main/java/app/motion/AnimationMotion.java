/*
 * Declares int constants for a track, preview, buttons, a timeline, a speed control, a frame
 * limit, a frame rate, a delay and row and bar heights. All are compile-time literals that are
 * copied into every class that reads them.
 */
package app.motion;

public interface AnimationMotion {
	public static final int DATA_X = 85;
	public static final int TRACK_WIDTH = 350;
	public static final int MAX_FRAME = 99;
	public static final int TRACK_Y = 225;
	public static final int TRACK_HEIGHT = 22;
	public static final int DIALOG_WIDTH = 330;
	public static final int PREVIEW_SIZE = 200;
	public static final int ROTATION = 180;
	public static final int PREVIEW_X = 190;
	public static final int PREVIEW_Y = 230;
	public static final int STEP = 20;
	public static final int BUTTON_WIDTH = 120;
	public static final int BUTTON_X = 105;
	public static final int BUTTON_Y = 122;
	public static final int TIMELINE_WIDTH = 352;
	public static final int PLAY_X = 200;
	/**
	 * STOP_X sits 20 past PLAY_X (220 − 200), the same as STEP, but it is written as its own
	 * literal.
	 */
	public static final int STOP_X = 220;
	public static final int SPEED_X = 110;
	public static final int SPEED_WIDTH = 125;
	/**
	 * SPEED_Y and BUTTON_Y are both 122.
	 */
	public static final int SPEED_Y = 122;
	public static final int LABEL_WIDTH = 90;
	public static final int FPS = 60;
	public static final int MARGIN = 10;
	public static final int TICK_SIZE = 16;
	public static final int FOOTER_Y = 383;
	public static final int BORDER = 20;
	public static final int THUMB_WIDTH = 54;
	/**
	 * THUMB_WIDTH and THUMB_HEIGHT are both 54 as independent constants.
	 */
	public static final int THUMB_HEIGHT = 54;
	public static final int DELAY = 120;
	public static final int BAR_HEIGHT = 35;
	public static final int ROW_HEIGHT = 30;
}

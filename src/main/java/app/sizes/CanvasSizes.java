/*
 * Declares int constants for a dialog, a window, labels, drawing tools (pen, brush, eraser, fill),
 * a list, a canvas, a track, a zoom control, a color box, a shape box, text and undo positions. No
 * value is derived from another, so layouts built from these stay consistent only if related
 * literals are edited together.
 */
package app.sizes;

public interface CanvasSizes {
	public static final int DIALOG_WIDTH = 400;
	public static final int BODY_HEIGHT = 310;
	/**
	 * START and LINE_GAP are both 5.
	 */
	public static final int START = 5;
	public static final int CAPTION_Y = 3;
	public static final int WINDOW_WIDTH = 340;
	public static final int WINDOW_HEIGHT = 150;
	public static final int LABEL_X = 85;
	public static final int LABEL_Y = 40;
	public static final int TOP = 10;
	public static final int TOOL_WIDTH = 90;
	public static final int TOOL_HEIGHT = 20;
	public static final int PEN_X = 83;
	public static final int PEN_Y = 42;
	public static final int PEN_WIDTH = 60;
	public static final int BRUSH_X = 85;
	/**
	 * BRUSH_Y and FILL_Y are both 85, and BRUSH_X matches LABEL_X at 85.
	 */
	public static final int BRUSH_Y = 85;
	public static final int BRUSH_WIDTH = 40;
	public static final int ERASER_X = 125;
	public static final int ERASER_Y = 283;
	public static final int ERASER_WIDTH = 22;
	public static final int FILL_X = 283;
	public static final int FILL_Y = 85;
	public static final int DATA_X = 47;
	public static final int LINE_GAP = 5;
	/**
	 * LIST_HEIGHT and WINDOW_HEIGHT are both 150.
	 */
	public static final int LIST_HEIGHT = 150;
	public static final int BUTTON_X = 148;
	public static final int BUTTON_Y = 56;
	public static final int CANVAS_WIDTH = 375;
	public static final int CANVAS_X = 65;
	public static final int FONT_SIZE = 10;
	public static final int TRACK_HEIGHT = 17;
	public static final int TRACK_WIDTH = 122;
	/**
	 * TRACK_Y and TRACK_HEIGHT are both 17 but are unrelated literals.
	 */
	public static final int TRACK_Y = 17;
	public static final int TRACK_X = 245;
	public static final int ZOOM_X = 215;
	public static final int ZOOM_WIDTH = 65;
	/**
	 * COLOR_WIDTH and ZOOM_WIDTH are both 65.
	 */
	public static final int COLOR_WIDTH = 65;
	public static final int COLOR_HEIGHT = 55;
	public static final int COLOR_X = 10;
	public static final int COLOR_Y = 15;
	public static final int SHAPE_WIDTH = 80;
	public static final int SHAPE_HEIGHT = 38;
	public static final int SHAPE_X = 155;
	public static final int SHAPE_Y = 135;
	public static final int TEXT_X = 115;
	public static final int TEXT_WIDTH = 70;
	public static final int TEXT_Y = 175;
	public static final int UNDO_X = 124;
	/**
	 * UNDO_Y and SHAPE_Y are both 135.
	 */
	public static final int UNDO_Y = 135;
}

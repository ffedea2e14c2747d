/*
 * Declares border, edge, gap, outline, frame, icon and preview sizes; BORDER, STROKE and PADDING
 * all hold 8 as separate literals.
 */
package app.sizes;

public interface IconSizes {
	public static final int BORDER = 8;
	public static final int EDGE = 20;
	public static final int GAP = 10;
	public static final int OUTLINE = 2;
	public static final int FRAME_WIDTH = 420;
	public static final int FRAME_HEIGHT = 325;
	public static final int ICON_WIDTH = 120;
	public static final int ICON_HEIGHT = 120;
	public static final int PREVIEW_SIZE = 150;
	public static final int STROKE = 8;
	public static final int PADDING = 8;
}

/*
 * Declares border, field width, corner radius and row gap constants.
 */
package app.sizes;

public interface ToolbarSizes {
	public static final int BORDER = 4;
	public static final int FIELD_WIDTH = 170;
	public static final int CORNER_RADIUS = 12;
	public static final int ROW_GAP = 40;
}

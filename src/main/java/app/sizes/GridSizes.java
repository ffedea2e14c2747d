/*
 * Declares int constants for margins, a grid, cells, rows, name, value and unit columns, paddings
 * and OK and Cancel buttons. Each is an independent literal, so the grid's edges and the button
 * positions stay in step only if they are edited together.
 */
package app.sizes;

public interface GridSizes {
	public static final int MARGIN_X = 10;
	public static final int MARGIN_Y = 10;
	public static final int PANE_WIDTH = 180;
	public static final int BUTTON_WIDTH = 150;
	public static final int CELL_GAP = 20;
	/**
	 * CELL_SIZE is 30 and CELL_GAP is 20, so one cell plus its gap spans 50.
	 */
	public static final int CELL_SIZE = 30;
	public static final int LABEL_WIDTH = 80;
	public static final int GRID_WIDTH = 200;
	public static final int GRID_X = 10;
	public static final int GRID_HEIGHT = 130;
	/**
	 * GRID_Y plus GRID_HEIGHT reaches 320 (190 + 130), the same as CANCEL_X plus CANCEL_WIDTH (250
	 * + 70), though one is vertical and the other horizontal.
	 */
	public static final int GRID_Y = 190;
	public static final int COLUMN_GAP = 10;
	public static final int ROW_HEIGHT = 20;
	public static final int HEADER_ROW_HEIGHT = 25;
	public static final int NAME_X = 115;
	public static final int NAME_WIDTH = 75;
	public static final int VALUE_X = 150;
	public static final int VALUE_WIDTH = 49;
	public static final int UNIT_X = 70;
	public static final int UNIT_WIDTH = 50;
	public static final int TOP_PADDING = 20;
	public static final int LEFT_PADDING = 10;
	public static final int RIGHT_PADDING = 10;
	public static final int OK_X = 130;
	public static final int OK_Y = 200;
	/**
	 * ACTION_WIDTH and BUTTON_WIDTH are both 150 but are separate constants.
	 */
	public static final int ACTION_WIDTH = 150;
	public static final int SPACER = 10;
	public static final int ITEM_SPACING = 8;
	public static final int CANCEL_X = 250;
	public static final int CANCEL_WIDTH = 70;
}

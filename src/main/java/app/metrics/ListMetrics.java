/*
 * Declares int constants for list items, rows, a badge, a preview and vertical positions down to
 * the footer and total height. Each value is a compile-time literal, and none is computed from
 * another.
 */
package app.metrics;

public interface ListMetrics {
	public static final int ITEM_WIDTH = 120;
	public static final int LIST_WIDTH = 270;
	public static final int ITEM_GAP = 5;
	public static final int FIELD_WIDTH = 110;
	public static final int ROW_Y = 116;
	public static final int ROW_WIDTH = 276;
	public static final int ROW_X = 10;
	public static final int ROW_HEIGHT = 20;
	public static final int INDENT = 10;
	public static final int ICON_SIZE = 40;
	public static final int PREVIEW_WIDTH = 180;
	public static final int PREVIEW_HEIGHT = 45;
	public static final int LIST_HEIGHT = 90;
	public static final int BADGE_X = 65;
	public static final int BADGE_Y = 110;
	public static final int DETAIL_Y = 139;
	public static final int LABEL_WIDTH = 51;
	public static final int CAPTION_Y = 163;
	public static final int BODY_HEIGHT = 66;
	public static final int FOOTER_Y = 234;
	public static final int SUMMARY_Y = 183;
	/**
	 * TOTAL_HEIGHT is 22 past FOOTER_Y (256 − 234); both are literals, so moving the footer does
	 * not resize the total.
	 */
	public static final int TOTAL_HEIGHT = 256;
}

/*
 * Declares spacer, spacing, thickness, inset, rule, label, header and caption sizes; SPACER and
 * THICKNESS are both 2, and HEADER_HEIGHT matches BorderMetrics.HEADER_HEIGHT at 90.
 */
package app.sizes;

public interface DividerSizes {
	public static final int SPACER = 2;
	public static final int ITEM_SPACING = 22;
	public static final int THICKNESS = 2;
	public static final int INSET = 6;
	public static final int RULE_WIDTH = 130;
	public static final int LABEL_HEIGHT = 20;
	public static final int LABEL_Y = 15;
	public static final int LABEL_WIDTH = 190;
	public static final int HEADER_HEIGHT = 90;
	public static final int CAPTION_WIDTH = 100;
}

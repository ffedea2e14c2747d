/*
 * Declares spacer, item spacing, rule width and header height constants.
 */
package app.sizes;

public interface SeparatorSizes {
	public static final int SPACER = 4;
	public static final int ITEM_SPACING = 18;
	public static final int RULE_WIDTH = 130;
	public static final int HEADER_HEIGHT = 70;
}

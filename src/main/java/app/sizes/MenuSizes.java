/*
 * Declares int constants for margins, padding, a separator, item height and the x, width and y of
 * title, name, type, size, date and owner fields, plus a button size. Pairs such as TYPE_X and
 * SIZE_X, or DATE_X and OWNER_X, share values but are independent.
 */
package app.sizes;

public interface MenuSizes {
	public static final int MARGIN_X = 6;
	public static final int MARGIN_Y = 24;
	public static final int PANE_WIDTH = 380;
	public static final int INDENT = 6;
	public static final int PAD = 5;
	public static final int SEPARATOR = 2;
	public static final int ITEM_HEIGHT = 17;
	public static final int TITLE_Y = 53;
	public static final int NAME_X = 65;
	public static final int NAME_WIDTH = 65;
	public static final int TYPE_X = 95;
	public static final int TYPE_WIDTH = 30;
	public static final int TYPE_Y = 89;
	public static final int SIZE_X = 95;
	public static final int SIZE_WIDTH = 120;
	/**
	 * SIZE_Y (83) is smaller than TYPE_Y (89) though it is declared later.
	 */
	public static final int SIZE_Y = 83;
	public static final int DATE_X = 80;
	public static final int DATE_WIDTH = 50;
	public static final int SUBTITLE_Y = 113;
	public static final int DATE_Y = 143;
	public static final int OWNER_X = 80;
	public static final int OWNER_WIDTH = 110;
	public static final int BUTTON_WIDTH = 90;
	/**
	 * BUTTON_HEIGHT (70) is less than BUTTON_WIDTH (90).
	 */
	public static final int BUTTON_HEIGHT = 70;
}

/*
 * Declares a status dialog size of 300 by 70 and an icon size.
 */
package app.sizes;

public interface StatusSizes {
	public static final int DIALOG_WIDTH = 300;
	public static final int DIALOG_HEIGHT = 70;
	public static final int ICON_SIZE = 22;
}

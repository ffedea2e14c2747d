/*
 * Declares dialog and panel sizes; the dialog height exceeds the panel height by 30 (357 − 327).
 */
package app.sizes;

public interface BadgeSizes {
	public static final int DIALOG_WIDTH = 395;
	public static final int DIALOG_HEIGHT = 357;
	public static final int PANEL_WIDTH = 395;
	public static final int PANEL_HEIGHT = 327;
	public static final int BUTTON_Y = 335;
}

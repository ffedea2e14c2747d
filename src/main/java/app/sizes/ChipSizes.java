/*
 * Declares a panel size, a left inset and a button y position.
 */
package app.sizes;

public interface ChipSizes {
	public static final int PANEL_WIDTH = 362;
	public static final int PANEL_HEIGHT = 246;
	public static final int LEFT_INSET = 85;
	public static final int BUTTON_Y = 192;
}

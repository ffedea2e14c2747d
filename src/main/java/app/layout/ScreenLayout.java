/*
 * Declares a spacing and a content width and height as compile-time int constants.
 */
package app.layout;

public interface ScreenLayout {
	public static final int SPACING = 10;
	public static final int CONTENT_WIDTH = 320;
	public static final int CONTENT_HEIGHT = 150;
}

/*
 * Declares two compile-time int constants: a width of 300 and a bar height of 110.
 */
package app.layout;

public interface PanelLayout {
	public static final int WIDTH = 300;
	public static final int BAR_HEIGHT = 110;
}

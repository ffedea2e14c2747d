/*
 * Declares one compile-time int constant, WIDTH, set to 450.
 */
package app.layout;

public interface DialogLayout {
	public static final int WIDTH = 450;
}

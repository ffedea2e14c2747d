/*
 * Declares one int constant, WIDTH, at 450, the same value and name as DialogLayout.WIDTH.
 */
package app.layout;

public interface SheetLayout {
	public static final int WIDTH = 450;
}

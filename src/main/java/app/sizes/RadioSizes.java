/*
 * Declares a list width of 200 and a dot size of 6.
 */
package app.sizes;

public interface RadioSizes {
	public static final int LIST_WIDTH = 200;
	public static final int DOT_SIZE = 6;
}

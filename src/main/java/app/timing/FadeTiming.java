/*
 * Declares a width of 330, a content height of 310 and a margin.
 */
package app.timing;

public interface FadeTiming {
	public static final int WIDTH = 330;
	public static final int CONTENT_HEIGHT = 310;
	public static final int MARGIN = 10;
}

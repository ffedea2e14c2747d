/*
 * Declares a single int constant, SIZE, set to 200.
 */
package app.metrics;

public interface IconMetrics {
	public static final int SIZE = 200;
}

package app.metrics;

/**
 * Button sizing; MIN_WIDTH of 120 stays below PREFERRED_WIDTH of 130.
 */
public interface ButtonMetrics {
	public static final int PREFERRED_WIDTH = 130;
	public static final int MIN_WIDTH = 120;
	public static final int TEXT_SIZE = 16;
}

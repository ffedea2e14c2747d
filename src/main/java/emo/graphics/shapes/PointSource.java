package emo.graphics.shapes;

/**
 * Maps a location value to a point given as a double coordinate array.
 */
public interface PointSource {
	/**
	 * Returns a double coordinate array for the requested location.
	 */
	double[] pointAt(double location);
}

/*
 * Copies the first six floats of the given array and a flags value into its own storage; an array
 * shorter than six throws ArrayIndexOutOfBoundsException.
 */
package emo.sketchapp.measure;

public class AffineMatrix {
	float[] values = new float[6];
	int flags = 4;
	
	public AffineMatrix(float[] values, int flags) {
		for (int i = 0; i < this.values.length; i++) {
			this.values[i] = values[i];
		}
		this.flags = flags;
	}

}

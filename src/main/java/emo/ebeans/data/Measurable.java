/*
 * Lets a layout query a component's per-axis span and packed size.
 */
package emo.ebeans.data;

public interface Measurable {
	void setMeasuring (boolean vertical); // i.e. from layoutManager

	int getPreferredSpan (boolean vertical);

	int getMnemonic();

	void refresh ();

	int getPackedSize ();
}

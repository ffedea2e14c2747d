/*
 * Declares one constant, NO_FILL, whose value is zero.
 */
package emo.ss.model.fill;

public class FillMode {

	public static final int NO_FILL = 0;
}

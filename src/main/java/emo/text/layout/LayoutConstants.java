/*
 * Holds shared layout values as public statics: two byte markers, many float factors, a square
 * float table and integer mode codes. defaultScale, thresholdDynamic, transitionTable and the
 * MODE_ codes are not final, so any code can change them at runtime, and every reader in the
 * process sees the change.
 */
package emo.text.layout;

public class LayoutConstants {

	/**
	 * Both markers are negative and differ from each other.
	 */
	public static final byte NONE_MARK = -1;

	public static final byte SKIP_MARK = -2;

	public static float defaultScale = 0.8f;

	/**
	 * These two ratios sum to exactly 1.0 (0.71 + 0.29).
	 */
	public static final float ratioLarge = 0.71F;

	public static final float ratioSmall = 0.29F;

	public static final float spacingWide = 1.54F;

	public static final float marginTiny = 0.03F;

	public static final float marginSmall = 0.05F;

	/**
	 * Seven fields share the value 0.1F; editing one leaves the others unchanged.
	 */
	public static final float paddingUnit = 0.1F;

	public static final float ratioMedium = 0.18F;

	public static final float offsetUnit = 0.1F;


	public static final float quarterUnit = 0.25F;

	public static final float gapUnit = 0.1F;

	public static final float shiftUnit = 0.1F;

	public static final float factorMid = 0.3F;

	public static final float factorWide = 1.4F;

	public static final float weightLight = 0.2F;

	public static final float weightHalf = 0.5F;

	public static final float weightHeavy = 0.65F;

	public static final float stretchWide = 1.4F;

	public static final float stretchUnit = 0.1F;

	public static final float tolerance = 0.1F;

	public static final float limitWide = 1.5F;

	public static final float unitScale = 1.0F;

	public static final float thinUnit = 0.1F;

	public static final float quarterShift = 0.25F;

	public static final float quarterLimit = 0.25F;

	public static final float ratioHeavy = 0.53F;

	public static final float ratioNarrow = 0.45F;

	public static final float ratioTiny = 0.12F;

	public static final float zeroFloat = 0.0F;

	public static final float zeroOffset = 0.0F;

	public static final float thresholdSmall = 0.05F;

	/**
	 * Starts equal to thresholdSmall but can diverge once assigned.
	 */
	public static float thresholdDynamic = 0.05F;

	/**
	 * A 10 by 10 table whose first and last rows and columns are all zero; any cell can be written
	 * through the public reference.
	 */
	public static float[][] transitionTable = {
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 4, 0, 2, 5, 0, 2, 5, 0 },
			{ 0, 4, 4, 4, 4, 2, 4, 4, 5, 0 },
			{ 0, 0, 4, 0, 0, 5, 0, 2, 5, 0 },
			{ 0, 0, 4, 0, 0, 5, 0, 0, 5, 0 },
			{ 0, 5, 5, 5, 5, 5, 5, 5, 5, 0 },
			{ 0, 0, 4, 0, 2, 5, 0, 0, 5, 0 },
			{ 0, 0, 4, 2, 2, 5, 2, 4, 5, 0 },
			{ 0, 5, 5, 5, 5, 5, 4, 2, 2, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };

	/**
	 * Four distinct codes, 0 to 3.
	 */
	public static int MODE_NONE         = 0;

	public static int MODE_LEFT         = 1;

	public static int MODE_RIGHT        = 2;

	public static int MODE_CENTER       = 3;

}

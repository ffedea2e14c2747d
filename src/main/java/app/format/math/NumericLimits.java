/*
 * Declares numeric constants: the run of int values 0 to 31, a tolerance, zero floats, small
 * states and byte flags, a scale factor, sizes and the largest int. Several names are aliases
 * defined from another constant, so changing the first also changes the ones built from it.
 */
package app.format.math;

public interface NumericLimits {
	
	public final static int RANGE_ZERO = 0;
	public final static int RANGE_ONE = 1;
	public final static int RANGE_TWO = 2;
	public final static int RANGE_THREE = 3;
	public final static int RANGE_FOUR = 4;
	public final static int RANGE_FIVE = 5;
	public final static int RANGE_SIX = 6;
	public final static int RANGE_SEVEN = 7;
	public final static int RANGE_EIGHT = 8;
	public final static int RANGE_NINE = 9;
	public final static int RANGE_TEN = 10;
	public final static int RANGE_ELEVEN = 11;
	public final static int RANGE_TWELVE = 12;
	public final static int RANGE_THIRTEEN = 13;
	public final static int RANGE_FOURTEEN = 14;
	public final static int RANGE_FIFTEEN = 15;
	public final static int RANGE_SIXTEEN = 16;
	public final static int RANGE_SEVENTEEN = 17;
	public final static int RANGE_EIGHTEEN = 18;
	public final static int RANGE_NINETEEN = 19;
	public final static int RANGE_TWENTY = 20;
	public final static int RANGE_TWENTYONE = 21;
	public final static int RANGE_TWENTYTWO = 22;
	public final static int RANGE_TWENTYTHREE = 23;
	public final static int RANGE_TWENTYFOUR = 24;
	public final static int RANGE_TWENTYFIVE = 25;
	public final static int RANGE_TWENTYSIX = 26;
	public final static int RANGE_TWENTYSEVEN = 27;
	public final static int RANGE_TWENTYEIGHT = 28;
	public final static int RANGE_TWENTYNINE = 29;
	public final static int RANGE_THIRTY = 30;
	public final static int RANGE_THIRTYONE = 31;
	/**
	 * Aliases the top of the 0 to 31 run, 32 values in all, which fits in five bits.
	 */
	public final static int RANGE_MAX_INDEX = RANGE_THIRTYONE;
	
	/**
	 * A difference below 0.001 can count as equal, because exact double equality fails on
	 * rounding: 0.1 + 0.2 == 0.3 is false.
	 */
	public final static double EPSILON = 1E-3;

	 public final static float ZERO_FLOAT_A = 0;
	 /**
	  * B, C and D are each defined from the one before, so all four are 0.
	  */
	 public final static float ZERO_FLOAT_B = ZERO_FLOAT_A;
	 public final static float ZERO_FLOAT_C = ZERO_FLOAT_B;
	 public final static float ZERO_FLOAT_D = ZERO_FLOAT_C;

	 public final static int STATE_A = 0;
	 public final static int STATE_B = 1;
	 public final static int STATE_C = 2;

	 public final static byte FLAG_A = 0;
	 public final static byte FLAG_B = 1;
	 public final static byte FLAG_C = 2;
	 public final static byte FLAG_D = 3;
	 public final static byte FLAG_E = 4;
	 public final static byte FLAG_F = 5;

	 public final static float SCALE_FACTOR = 66658.77F;

	 public final static int SIZE_FIFTEEN = 15;
	 public final static int SIZE_2112 = 2112;
	 public final static int SIZE_2112_ALT = SIZE_2112;

	 /**
	  * Adding 1 to this wraps to Integer.MIN_VALUE, -2147483648, without an exception.
	  */
	 public final static int MAX_INT = Integer.MAX_VALUE;
}

/*
 * Gathers the tables for splitting and reading math expressions: variable and constant names, a
 * token regular expression, function names with their argument counts, operator and bracket
 * characters, and many small byte, short and int codes. The arrays are index-aligned in pairs,
 * CONSTANT_NAMES with CONSTANT_VALUES and FUNCTION_NAMES with FUNCTION_ARITY, so an index found in
 * one reads the matching entry of the other. In FUNCTION_PATTERN the capture groups are numbered 1
 * for names, 2 for variables, 3 for punctuation, 4 for any number with 5 and 6 for its decimal and
 * integer forms, and 7 for a space. Its alternatives are tried left to right, so each longer name
 * comes before its prefix, such as arcsinh before arcsin and sinh before sin. At one position a
 * name also wins over a variable, so tan is read as one function rather than as the variable t.
 * The arrays are final references whose elements can still be written.
 */
package app.format.math;

import emo.common.MathConstants;

public interface MathTables {
    public final static byte ANGLE_ZERO = 0;
    public final static byte ANGLE_ONE = 1;
    /**
     * (byte) 0xFF wraps to -1 because byte is signed, which keeps it apart from the 0 and 1 above.
     */
    public final static byte ANGLE_NONE = (byte) 0xFF;
    public final static byte UNIT_ZERO = 0;
    public final static byte UNIT_ONE = 1;
    public final static byte UNIT_TWO = 2;
    public final static byte UNIT_THREE = 3;
    public final static byte UNIT_FOUR = 4;
    public final static byte UNIT_FIVE = 5;
    public final static byte UNIT_SIX = 6;
    public final static byte UNIT_SEVEN = 7;
    public final static byte KIND_ZERO = 0;
    public final static byte KIND_ONE = 1;
    public final static byte KIND_TWO = 2;
    public final static byte KIND_THREE = 3;
    public final static byte KIND_FOUR = 4;
    public final static byte KIND_FIVE = 5;
    public final static byte KIND_SIX = 6;

    /**
     * Five single-character variable names, the same set that the second group of FUNCTION_PATTERN
     * matches; indexOf on this string gives 0 to 4, or -1 for any other character.
     */
    public final static String VARIABLE_NAMES = "xtr\u03b8y";
    public final static int CONST_ZERO = 0;
    public final static int CONST_ONE = 1;
    public final static int CONST_TWO = 2;
    public final static int CONST_THREE = 3;
    public final static int CONST_FOUR = 4;

    // named constants and their values, index-aligned
    public final static String[] CONSTANT_NAMES = new String[]{"PI", "E"};
    /**
     * Float roundings of pi and e, in the same order as CONSTANT_NAMES.
     */
    public final static float[] CONSTANT_VALUES = new float[]{3.1415927F, 2.7182817F};

    public final static int MATCH_ZERO = 0;
    public final static int MATCH_ONE = 1;

    // groups: function or constant name, variable, punctuation, number, space
	public final static String FUNCTION_PATTERN = "(arcsinh|arccosh|arctanh|arctan2|arccoth|arcsech|arccsch|arcsin|arccos|arctan|arccot|arcsec|arccsc|sinh|"
			  + "cosh|tanh|coth|sech|csch|sqrt|ln|lg|log|exp|pow|abs|sin|cos|tan|cot|sec|csc|round|trunc|sgn|PI|E)|(x|y|r|t|\u03b8)|(\\p{Punct})|((\\d*\\.\\d*)|(\\d*))|(\\ )";
	/**
	 * Holds 35 names at indices 0 to 34, the same range that FN_ZERO to FN_THIRTYFOUR span.
	 */
	public final static String[] FUNCTION_NAMES = new String[]{
		"ln", "lg", "log", "exp", "sqrt", "pow", "abs", "sin", "cos", "tan",
		"cot", "sec", "csc", "arcsin", "arccos", "arctan", "arctan2", "arccot", "arcsec", "arccsc",
		"sinh", "cosh", "tanh", "coth", "sech", "csch", "arcsinh", "arccosh", "arctanh", "arccoth",
		"arcsech", "arccsch", "round", "trunc", "sgn"};
	/**
	 * Gives the argument count for the name at the same index in FUNCTION_NAMES, stored as float.
	 * Only log at 2, pow at 5 and arctan2 at 16 take two, and all the others take one, so both
	 * arrays must grow or shrink together.
	 */
	public final static float[] FUNCTION_ARITY = new float[]{1, 1, 2, 1, 1, 2, 1, 1, 1, 1,
		1, 1, 1, 1, 1, 1, 2, 1, 1, 1,
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
		1, 1, 1, 1, 1};

	public final static int FN_ZERO = 0;
	public final static int FN_ONE = 1;
	public final static int FN_TWO = 2;
	public final static int FN_THREE = 3;
	public final static int FN_FOUR = 4;
	public final static int FN_FIVE = 5;
	public final static int FN_SIX = 6;
	public final static int FN_SEVEN = 7;
	public final static int FN_EIGHT = 8;
	public final static int FN_NINE = 9;
	public final static int FN_TEN = 10;
	public final static int FN_ELEVEN = 11;
	public final static int FN_TWELVE = 12;
	public final static int FN_THIRTEEN = 13;
	public final static int FN_FOURTEEN = 14;
	public final static int FN_FIFTEEN = 15;
	public final static int FN_SIXTEEN = 16;
	public final static int FN_SEVENTEEN = 17;
	public final static int FN_EIGHTEEN = 18;
	public final static int FN_NINETEEN = 19;
	public final static int FN_TWENTY = 20;
	public final static int FN_TWENTYONE = 21;
	public final static int FN_TWENTYTWO = 22;
	public final static int FN_TWENTYTHREE = 23;
	public final static int FN_TWENTYFOUR = 24;
	public final static int FN_TWENTYFIVE = 25;
	public final static int FN_TWENTYSIX = 26;
	public final static int FN_TWENTYSEVEN = 27;
	public final static int FN_TWENTYEIGHT = 28;
	public final static int FN_TWENTYNINE = 29;
	public final static int FN_THIRTY = 30;
	public final static int FN_THIRTYONE = 31;
	public final static int FN_THIRTYTWO = 32;
	public final static int FN_THIRTYTHREE = 33;
	public final static int FN_THIRTYFOUR = 34;

    /**
     * Six operator characters at indices 0 to 5; indexOf returns -1 for any other character.
     */
    public final static String OPERATOR_CHARS = "+-*/%^";

    public final static int OP_PRIORITY_ZERO = 0;
    public final static int OP_PRIORITY_ONE = 1;
    public final static int OP_PRIORITY_TWO = 2;
    public final static int OP_PRIORITY_THREE = 3;
    public final static int OP_PRIORITY_FOUR = 4;
    public final static int OP_PRIORITY_FIVE = 5;
    public final static String ARG_SEPARATOR = ",";
    public final static int OPEN_ZERO = 0;
    /**
     * OPEN_BRACKETS and CLOSE_BRACKETS are aligned, so the closer for the opener at index i is
     * CLOSE_BRACKETS.charAt(i); '[' is at index 1, which gives ']'.
     */
    public final static String OPEN_BRACKETS = "([{";
    public final static int BRACKET_ZERO = 0;
    public final static int BRACKET_ONE = 1;
    public final static int BRACKET_TWO = 2;
    public final static String CLOSE_BRACKETS = ")]}";
    public final static int SIDE_ZERO = 0;
    public final static int SIDE_ONE = 1;
    public final static int SIDE_TWO = 2;
    /**
     * Like ANGLE_NONE, this wraps to -1.
     */
    public final static byte ASSOC_NONE = (byte) 0xFF;
    public final static byte ASSOC_LEFT_ZERO = 0;
    public final static byte ASSOC_LEFT_ONE = 1;
    public final static byte ASSOC_LEFT_TWO = 2;

    public final static byte MODE_ZERO = 0;
    public final static byte MODE_ONE_ALT = 1;
    public final static byte MODE_TWO_ALT = 2;

    public final static int ENTRY_ZERO = 0;
    public final static int ENTRY_ONE = 1;
    public final static short STATE_ZERO = 0;
    public final static short STATE_ONE = 1;
    public final static short STATUS_ZERO = 0;
    public final static short STATUS_ONE = 1;
    public final static int STEP_ZERO = 0;
    public final static int STEP_ONE = 1;
    public final static int STEP_TWO = 2;
    public final static int STEP_THREE = 3;
    public final static int STEP_FOUR = 4;
    public final static int STEP_FIVE = 5;
    public final static int STEP_SIX = 6;
    public final static int CODE_ZERO = 0;
    public final static int CODE_ONE = 1;
    public final static int CODE_TWO = 2;
    public final static int CODE_THREE = 3;
    public final static int CODE_FOUR = 4;
    public final static int CODE_FIVE = 5;
    public final static int CODE_SIX = 6;
    public final static int CODE_SEVEN = 7;
    public final static int CODE_EIGHT = 8;
    public final static int CODE_NINE = 9;
    public final static int CODE_TEN = 10;
    public final static int CODE_ELEVEN = 11;
    public final static int CODE_TWELVE = 12;
    public final static int CODE_THIRTEEN = 13;
    public final static int CODE_FOURTEEN = 14;
    public final static int CODE_FIFTEEN = 15;
    public final static int CODE_SIXTEEN = 16;
    public final static int CODE_SEVENTEEN = 17;
    public final static int CODE_EIGHTEEN = 18;
    public final static int CODE_NINETEEN = 19;
    public final static int CODE_TWENTY = 20;
    public final static int CODE_TWENTYONE = 21;
    /**
     * Dividing pixels per inch by 2.54 centimetres per inch gives pixels per centimetre, which is
     * then multiplied by 6. The sum runs in double and is cast to float, so a value of 96 would
     * give 576 / 2.54, about 226.77.
     */
    public final static float PIXELS_PER_UNIT = (float) (6 * MathConstants.PIXELS_PER_INCH / 2.54);
}

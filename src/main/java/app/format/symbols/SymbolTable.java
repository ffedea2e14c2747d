/*
 * Holds character codes and symbol sets for formula text: the control characters 0x10 to 0x14 as
 * chars and as one-character strings, int and short codes, strings of relation and arithmetic
 * signs, group numbers, and a palette of symbol rows. The char and String forms of each control
 * code share one value, so a caller can test with charAt or with indexOf, whichever suits the
 * data. The palette has eight rows of different lengths, from 10 to 30 characters, so code must
 * use each row's own length. A character can appear in more than one row, so a search by character
 * finds the first row that holds it.
 */
package app.format.symbols;

public interface SymbolTable {
    public final static char CH_SYMBOL_10 = 0x10;
    public final static char CH_SYMBOL_11 = 0x11;
    public final static char CH_SYMBOL_12 = 0x12;
    /**
     * Character.toString wraps one char into a one-character String, so STR_SYMBOL_11.charAt(0) ==
     * CH_SYMBOL_11.
     */
    public final static String STR_SYMBOL_11 = Character.toString((char) 0x11);
    public final static String STR_SYMBOL_12 = Character.toString((char) 0x12);
    public final static char CH_SYMBOL_13 = 0x13;
    public final static String STR_SYMBOL_13 = Character.toString((char) 0x13);
    public final static String STR_SYMBOL_10 = Character.toString((char) 0x10);
    /**
     * The marks a formula starts and ends with in the text. 0x12, 0x13 and 0x10 are the formula
     * mark and the start and end of an item (FormulaChars), so the end takes the next character.
     */
    public final static String START_MARK = STR_SYMBOL_11;
    public final static String END_MARK = Character.toString((char) 0x14);

	/**
	 * 0x2711 is 10001 in decimal, and the next five count up by one to 10006.
	 */
	public final static int CODE_10001 = 0x2711;
	public final static int CODE_10002 = 0x2712;
	public final static int CODE_10003 = 0x2713;
	public final static int CODE_10004 = 0x2714;
	public final static int CODE_10005 = 0x2715;
	public final static int CODE_10006 = 0x2716;

	public final static short KEY_ELEVEN = 11;
	public final static short KEY_TWELVE = 12;
	public final static short KEY_THIRTEEN = 13;
	public final static short KEY_FOURTEEN = 14;
	public final static short KEY_FIFTEEN = 15;
	public final static short KEY_SIXTEEN = 16;
	public final static short KEY_SEVENTEEN = 17;
	/**
	 * -1 lies outside 11 to 17, so it cannot collide with the other keys.
	 */
	public final static short KEY_NONE = -1;
	/**
	 * 0x64 to 0x6a are 100 to 106 in decimal.
	 */
	public final static short CODE_100 = 0x64;
	public final static short CODE_101 = 0x65;
	public final static short CODE_102 = 0x66;
	public final static short CODE_103 = 0x67;
	public final static short CODE_104 = 0x68;
	public final static short CODE_105 = 0x69;
	public final static short CODE_106 = 0x6a;

    /**
     * A string of relation signs, so indexOf(c) >= 0 tests whether a character is one of them.
     */
    public final static String RELATION_SYMBOLS = "=\u2260\u2261\u2248\u224C\u223C\u2264\u2265\u226E\u226F\u221D\u22B2\u22B3\u225C\u2259\u2243\u2245\u227A\u227B<>\u223C\u226A\u226B";
    /**
     * Holds plain ASCII +, -, <, = and > beside Unicode signs, so <, = and > also appear in
     * RELATION_SYMBOLS and such a character passes both tests.
     */
    public final static String ARITHMETIC_SYMBOLS = "+-<=>\u00b1\u00d7\u00f7\u20aa\u20ac";

    public final static byte GROUP_ZERO = 0;
    public final static byte GROUP_ONE = 1;
    public final static byte GROUP_TWO = 2;
    public final static byte GROUP_THREE = 3;
    public final static byte GROUP_FOUR = (byte) 4;
    public final static byte SUBGROUP_ZERO = 0;
    public final static byte SUBGROUP_ONE = 1;
    public final static byte SUBGROUP_TWO = 2;
    public final static byte SUBGROUP_THREE = 3;

    // Symbol palette: Greek lower case, Greek upper case, relations, operators,
    // sets, logic, arrows and miscellaneous signs
    public final static char[][] SYMBOL_PALETTE = {
        {'\u03b1', '\u03b2', '\u03b3', '\u03b4', '\u03b5', '\u03f5', '\u03b6', '\u03b7', '\u03b8', '\u03d1',
         '\u03b9', '\u03ba', '\u03bb', '\u03bc', '\u03bd', '\u03be', '\u03bf', '\u03c0', '\u03d6', '\u03c1',
         '\u03f1', '\u03c3', '\u03c2', '\u03c4', '\u03c5', '\u03c6', '\u03d5', '\u03c7', '\u03c8', '\u03c9'},
        {'\u0391', '\u0392', '\u0393', '\u0394', '\u0395', '\u0396', '\u0397', '\u0398', '\u0399', '\u039a',
         '\u039b', '\u039c', '\u039d', '\u039e', '\u039f', '\u03a0', '\u03a1', '\u03a3', '\u03a4', '\u03a5',
         '\u03a6', '\u03a7', '\u03a8', '\u03a9'},
        {'\u2264', '\u2265', '\u226e', '\u226f', '\u226a', '\u226b', '\u227a', '\u227b', '\u22b2', '\u22b3',
         '\u223d', '\u2248', '\u2243', '\u2245', '\u2260', '\u2261', '\u225c', '\u2259', '\u2250', '\u221d',
         '\u225d'},
        {'\u00b1', '\u2213', '\u00d7', '\u2217', '\u00f7', '\u2295', '\u2297', '\u2299', '\u22c5', '\u2022',
         '\u2218', '\u22c4', '\u223c', '\u2202', '\u2207', '\u221a', '\u2237', '\u2211', '\u220f', '\u3008',
         '\u3009'},
        {'\u2209', '\u220a', '\u220d', '\u220c', '\u2286', '\u2288', '\u228a', '\u2287', '\u2289', '\u228b',
         '\u22c3', '\u22c2', '\u2284', '\u2282', '\u2283', '\u2205', '\u2115', '\u2124', '\u211a', '\u211d',
         '\u211b', '\u2102', '\u2201', '\u22ef', '\u2026', '\u22ee', '\u22f0', '\u22f1'},
        {'\u2235', '\u2234', '\u220d', '\u2203', '\u2200', '\u00ac', '\u2228', '\u2227', '\u2208', '\u220b'},
        {'\u2194', '\u2192', '\u2190', '\u2195', '\u2191', '\u2193', '\u21d4', '\u21d2', '\u21d0', '\u21d5',
         '\u21d1', '\u21d3', '\u2197', '\u2199', '\u2196', '\u2198', '\u21c4', '\u21cc', '\u21a6', '\u21b5'},
        {'\u2118', '\u2111', '\u211c', '\u221e', '\u210f', '\u2135', '\u2127', '\u00b0', '\u2103', '\u2109',
         '\u2220', '\u2222', '\u2221', '\u22a5', '\u2225', '\u22d5', '\u25b3', '\u25a1', '\u25cb', '\u2299',
         '\u2218', '\u2032', '\u2033', '\u2030'}};
}

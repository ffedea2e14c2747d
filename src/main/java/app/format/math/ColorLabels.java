/*
 * Provides swatch and pattern indexes, a swatch count and a column count, and Unicode-escaped
 * label strings as interface constants. Several labels come in pairs in which the _MORE form is
 * the short form followed by a letter in parentheses and an ellipsis, as with
 * LABEL_OTHER_COLOR_MORE and LABEL_OTHER_COLOR.
 */
package app.format.math;

public interface ColorLabels {
	
	public final static int SWATCH_ZERO = 0;
	public final static int SWATCH_ONE = 1;
	public final static int SWATCH_TWO = 2;
	public final static int SWATCH_THREE = 3;
	public final static int SWATCH_FOUR = 4;
	public final static int SWATCH_FIVE = 5;

	public final static int PATTERN_ZERO = 0;
	public final static int PATTERN_ONE = 1;
	public final static int PATTERN_TWO = 2;
	public final static int PATTERN_THREE = 3;

	public final static String LABEL_AUTO = "\u81ea\u52a8";
	public final static String LABEL_NO_FILL = "\u65e0\u586b\u5145\u8272";
	public final static String LABEL_NO_LINE = "\u65e0\u7ebf\u6761\u8272";
	public final static String LABEL_OTHER_COLOR_MORE = "\u5176\u4ed6\u989c\u8272(M)...";
	public final static String LABEL_OTHER_COLOR = "\u5176\u4ed6\u989c\u8272";
	public final static String LABEL_OTHER_FILL_MORE = "\u5176\u4ed6\u586b\u5145\u989c\u8272(M)...";
	public final static String LABEL_OTHER_FILL = "\u5176\u4ed6\u586b\u5145\u989c\u8272";
	/**
	 * LABEL_FILL_EFFECT_MORE ends in (F)... while the other _MORE labels end in (M)... or (P)...,
	 * so each pair keeps its own letter, and the short forms carry none.
	 */
	public final static String LABEL_FILL_EFFECT_MORE = "\u586b\u5145\u6548\u679c(F)...";
	public final static String LABEL_FILL_EFFECT = "\u586b\u5145\u6548\u679c";
	public final static String LABEL_OTHER_LINE_MORE = "\u5176\u4ed6\u7ebf\u6761\u989c\u8272(M)...";
	public final static String LABEL_OTHER_LINE = "\u5176\u4ed6\u7ebf\u6761\u989c\u8272";
	public final static String LABEL_PATTERN_LINE_MORE = "\u56fe\u6848\u7ebf\u6761(P)...";
	public final static String LABEL_PATTERN_LINE = "\u56fe\u6848\u7ebf\u6761";
	public final static int SWATCH_COUNT = 5;
	public final static int SWATCH_COLUMNS = 8;
}

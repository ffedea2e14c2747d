/*
 * Shared lookup tables of labels, function names, symbol characters and small id arrays. All
 * fields are public, static and not final, so any code can reassign them or change their contents,
 * and every reader sees the change.
 */
package emo.formula.convert;

public class MathSymbols {
   public static String labelDelete = "删除选中";
   public static String labelInstantFix = "字符更正";
   public static String labelFuncFix = "函数更正";
   public static String labelCharFix = "即时更正";
   public static String labelTemplateParse = "模板解析";
   /**
    * Function names as plain ASCII strings; the last three entries repeat the first three.
    */
   public static String[] functionNames = new String[]{"arccos", "exp", "max", "arcsin", "gcd", "min", "arctan", "glb", "mod", "arg", "hom", "Pr", "cos", "Im", "Re", "cosh", "inf", "sec", "cot", "int", "sgn", "coth", "ker", "sin", "cov", "lg", "sinh", "csc", "lim", "sup", "deg", "ln", "tan", "det", "log", "tanh", "dim", "lub", "var", "arccos", "exp", "max"};
   /**
    * Holds 60 characters, the same count as symbolLevels, so each index can be read in both arrays
    * together. Its last 13 entries equal accentChars in the same order.
    */
   public static char[] symbolChars = new char[]{'\u2593', '/', '^', '_', '\u2013', '\u2015', '\u220f', '\u2210', '\u2215', '\u221a', '\u2228', '\u222b', '\u222c', '\u222d', '\u222e', '\u222f', '\u2230', '\u2232', '\u2233', '\u22c0', '\u2229', '\u222a', '\uff0f', '\u251c', '\u25a0', '\u22c1', '\u2a00', '\u2a01', '\u2a02', '\u2a04', '\u2a06', '\u2211', '\u2190', '\u2192', '\u21c4', '\u21cc', '\u2194', '\u3012', '\u23de', '\ufe38', '\ufe39', '\ufe3a', '\u250d', '\u2511', '\u2515', '\u251b', '\u25a1', '\u21c0', '\u21bd', '\u2192', '\u2190', '\u2194', '\u21c1', '\u02d9', '\u0308', '\u20db', '\u02d8', '~', '\u2312', '\u20dc'};
   /**
    * Values span 11 to 17, the same codes FormulaEditor passes as template types.
    */
   public static short[] symbolLevels = new short[]{16, 11, 12, 12, 11, 11, 12, 12, 11, 17, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 11, 13, 12, 12, 12, 12, 12, 12, 12, 12, 11, 11, 11, 11, 11, 11, 13, 13, 13, 13, 15, 15, 15, 15, 15, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11};
   public static char[] accentChars = new char[]{'\u21c0', '\u21bd', '\u2192', '\u2190', '\u2194', '\u21c1', '\u02d9', '\u0308', '\u20db', '\u02d8', '~', '\u2312', '\u20dc'};
   /**
    * Twenty characters, written as literal glyphs rather than escapes.
    */
   public static char[] largeOperatorChars = new char[]{'∑', '∏', '∐', '∩', '∪', '⨆', '⋁', '⋀', '⨀', '⨂', '⨁', '⨄', '∫', '∬', '∭', '∮', '∯', '∰', '∳', '∲'};
   public static char[] relationChars = new char[]{'"', '*', '+', '-', '<', '=', '>', '}', '~', '\u00b1', '\u00d7', '\u00f7', '\u0220', '\u2020', '\u2204', '\u2208', '\u2209', '\u220b', '\u220c', '\u2210', '\u2213', '\u2216', '\u2217', '\u2218', '\u2219', '\u221d', '\u2223', '\u2224', '\u2225', '\u2226', '\u2227', '\u2228', '\u2229', '\u222a', '\u2234', '\u2235', '\u223d', '\u2240', '\u2241', '\u2243', '\u2244', '\u2245', '\u2247', '\u2248', '\u2249', '\u224a', '\u224c', '\u224d', '\u224e', '\u224f', '\u2250', '\u2251', '\u2252', '\u2253', '\u2259', '\u225c', '\u2260', '\u2261', '\u2262', '\u2264', '\u2265', '\u2266', '\u2267', '\u2268', '\u2269', '\u226a', '\u226b', '\u226c', '\u226d', '\u226e', '\u226f', '\u2270', '\u2271', '\u2272', '\u2273', '\u2276', '\u2277', '\u227a', '\u227b', '\u227c', '\u227e', '\u227f', '\u2280', '\u2281', '\u2282', '\u2283', '\u2284', '\u2285', '\u2286', '\u2287', '\u2288', '\u2289', '\u228a', '\u228b', '\u228e', '\u228f', '\u2290', '\u2291', '\u2292', '\u2293', '\u2294', '\u2295', '\u2296', '\u2298', '\u2299', '\u22a2', '\u22a3', '\u22a5', '\u22a8', '\u22ac', '\u22ad', '\u22ae', '\u22af', '\u22b2', '\u22b3', '\u22b4', '\u22b5', '\u22c4', '\u22c5', '\u22c6', '\u22c8', '\u22cd', '\u22d4', '\u22d6', '\u22d7', '\u22d8', '\u22d9', '\u22da', '\u22db', '\u22dc', '\u22de', '\u22df', '\u22e2', '\u22e3', '\u22e6', '\u22e7', '\u22e8', '\u22e9', '\u22ea', '\u22eb', '\u22ec', '\u22ed', '\u25b3', '\u2a02'};
   /**
    * Each Java literal here is two characters, a backslash followed by a bracket, underscore or
    * caret.
    */
   public static String[] escapedBrackets = new String[]{"\\{", "\\}", "\\[", "\\]", "\\_", "\\^"};
   /**
    * The digits 1 through 9 as shorts.
    */
   public static short[] digits = new short[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
   public static short[] smallSet = new short[]{1, 2, 3, 4};
   /**
    * pairIds and altPairIds hold the same values but are separate arrays, so changing one does not
    * change the other.
    */
   public static short[] pairIds = new short[]{1, 2};
   public static short[] altPairIds = new short[]{1, 2};
}

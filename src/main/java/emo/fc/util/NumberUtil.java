/*
 * Parses numeric text after trimming the surrounding whitespace; malformed text makes the standard
 * parsers throw NumberFormatException.
 */
package emo.fc.util;

/**
 * 数字文本的解析
 */
public class NumberUtil {
    public static int parseInt(String s) {
        return Integer.parseInt(s.trim());
    }

    public static float parseFloat(String s) {
        return Float.parseFloat(s.trim());
    }

    public static double parseDouble(String s) {
        return Double.parseDouble(s.trim());
    }
}

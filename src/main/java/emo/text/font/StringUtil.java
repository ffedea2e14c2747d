/*
 * Tests whether a string is non-null and has characters.
 */
package emo.text.font;

/**
 * 字符串工具
 */
public class StringUtil {
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}

package emo.ss.model.format;

import emo.ss.util.NumberFormatUtil;

/**
 * The category of a custom number format code, taken from its first section without the
 * literal text (quoted text, escaped chars and colour or condition brackets).
 */
public class FormatCategoryUtil {

    /**
     * A result of 0, which an empty or all-literal first section gives, is returned as 11
     * (custom).
     */
    public static int resolveCategory(String formatCode) {
        StringBuffer code = new StringBuffer();
        for (int i = 0; i < formatCode.length(); i++) {
            char ch = formatCode.charAt(i);
            if (ch == ';') {
                break;
            } else if (ch == '"') {
                // An unclosed quote drops the rest of the code.
                int end = formatCode.indexOf('"', i + 1);
                i = end < 0 ? formatCode.length() : end;
            } else if (ch == '\\') {
                i++;
            } else if (ch == '[' && i + 1 < formatCode.length() && formatCode.charAt(i + 1) != '$') {
                int end = formatCode.indexOf(']', i);
                i = end < 0 ? formatCode.length() : end;
            } else {
                code.append(ch);
            }
        }
        int category = NumberFormatUtil.getCategory(code.toString().trim());
        return category == 0 ? 11 : category;
    }
}

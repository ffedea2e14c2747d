package application.util;

import emo.doc.list.numbering.NumberingLevel;
import emo.macro.codegen.MacroTextBuffer;

/**
 * Text helpers of the macro API.
 */
public class Utilities {

    /**
     * The level text of a list level as the macro API writes it: the placeholder chars 0 to 8
     * become %1 to %9, other chars stay, escaped for a string literal.
     */
    public static String getMacroListText(NumberingLevel level) {
        char[] chars = level.getFormatChars();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            // Chars 0 to 8 are level placeholders. For example, char 2 becomes %3.
            if (chars[i] <= 8) {
                text.append("%" + (chars[i] + 1));
            } else {
                text.append(chars[i]);
            }
        }
        // The whole text is escaped once, after the placeholders are inserted.
        return MacroTextBuffer.escape(text.toString()).toString();
    }
}

package emo.macro.modules.x72V;

/**
 * The classes of characters that word matching tells apart: word characters (letters, digits
 * and the underscore), non-word characters (punctuation and symbols), and neither (white space
 * and control characters).
 */
public class CharClass {

    public boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    public boolean isNonWordChar(char c) {
        // Every char falls in exactly one class; for example, a is word, a period is non-word, and
        // a space is neither.
        return !isWordChar(c) && !Character.isWhitespace(c) && !Character.isISOControl(c);
    }
}

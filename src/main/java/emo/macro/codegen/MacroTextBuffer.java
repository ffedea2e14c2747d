package emo.macro.codegen;

/**
 * The text buffer that the macro writers build their lines in, and the escaping of text that
 * goes between quotes in the generated source.
 */
public class MacroTextBuffer {

    /** Shared by the writers of MacroCodeGenerator; each clears it before use. */
    public static final StringBuffer SHARED_BUFFER = new StringBuffer();

    /**
     * The text with backslash, quote and line breaks written as escapes of a string literal.
     * A new buffer is returned, so the shared buffer may be in use meanwhile.
     */
    public static StringBuffer escape(String text) {
        // Sized to the input, since escaping only makes the text longer.
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // Other characters pass through as they are. For example, a quote then a tab come out
            // as four characters: backslash, quote, backslash, t. A null text throws
            // NullPointerException.
            switch (ch) {
                case '\\':
                    out.append("\\\\");
                    break;
                case '"':
                    out.append("\\\"");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                default:
                    out.append(ch);
            }
        }
        return out;
    }
}

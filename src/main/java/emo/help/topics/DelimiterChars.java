/*
 * Names the semicolon and both square brackets as shared char constants.
 */
package emo.help.topics;

// Delimiter characters
public interface DelimiterChars {
   public final static char semicolon = ';';
   public static final char openBracket = '[';
   public static final char closeBracket = ']';
}

package emo.text.font;

/**
 * Character classes that font choice depends on.
 */
public class CharClass {

    /**
     * Whether the character is written with the East Asian font: CJK ideographs, kana, hangul,
     * and the CJK symbols, punctuation and full-width forms.
     */
    public static boolean isEastAsian(char c) {
        // A char cannot hold a supplementary character, so extension B ideographs arrive as
        // surrogates and test false. Hangul Jamo blocks are not among those listed.
        Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
        return b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || b == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || b == Character.UnicodeBlock.HIRAGANA
                || b == Character.UnicodeBlock.KATAKANA
                || b == Character.UnicodeBlock.HANGUL_SYLLABLES
                || b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || b == Character.UnicodeBlock.BOPOMOFO;
    }
}

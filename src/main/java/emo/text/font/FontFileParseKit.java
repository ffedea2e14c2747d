package emo.text.font;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;

/**
 * What the installed fonts are and which scripts a font covers.
 */
public class FontFileParseKit {

    /**
     * Size factors by script: [0] normal, [1] superscript, [2] subscript, and [3] the baseline
     * shift of raised or lowered text as a share of the font size.
     */
    public static final float[] SCRIPT = {1f, 0.6f, 0.6f, 0.33f};

    public static List<String> getAllFontName() {
        // Family names come from the local graphics environment, as a new fixed-size list on each
        // call.
        return Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    }

    public static boolean isCJKFont(String name) {
        // An unknown name yields the default font, so the answer is then that font's. The CJK test
        // draws U+4E2D and the Arabic test U+0627.
        return new Font(name, Font.PLAIN, 12).canDisplay('\u4e2d');
    }

    public static boolean isArabicFont(String name) {
        return new Font(name, Font.PLAIN, 12).canDisplay('\u0627');
    }
}

package emo.text.font;

import java.awt.Font;

/**
 * Font tests.
 */
public class FontUtil {

    /**
     * Whether the font is a symbol font, one that keeps its glyphs in the private use area
     * (U+F020 to U+F0FF).
     */
    public static boolean isSymbolFont(String name) {
        // Null gives false; an unknown name tests the default font that replaces it.
        return name != null && new Font(name, Font.PLAIN, 12).canDisplay('\uF041');
    }
}

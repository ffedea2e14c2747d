package emo.text.font;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Gives the metrics of a font, as FontFactory measures them.
 */
public class FontManager {

    public static FontMetrics getFont(Font font) {
        // Shares FontFactory's cache, so equal fonts give the same metrics object.
        return FontFactory.getFontMetrics(font);
    }
}

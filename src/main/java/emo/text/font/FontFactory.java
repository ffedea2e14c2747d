package emo.text.font;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes fonts and their metrics, and keeps the metrics of each font it has measured.
 */
public class FontFactory {

    /**
     * Keyed by Font equality. An entry stays until releaseCache, however many fonts are measured.
     */
    private static final Map<Font, FontInfo> cache = new HashMap<Font, FontInfo>();

    public static Font createFont(String name, int style, int size) {
        return new Font(name, style, size);
    }

    /**
     * Synchronized with releaseCache, so a font is measured at most once between clears and the
     * map is never read mid-change.
     */
    public static synchronized FontInfo getFontMetrics(Font font) {
        FontInfo info = cache.get(font);
        if (info == null) {
            info = new FontInfo(font);
            cache.put(font, info);
        }
        return info;
    }

    public static FontInfo getFont(Font font) {
        return getFontMetrics(font);
    }

    public static FontInfo getMetrics(Font font) {
        return getFontMetrics(font);
    }

    public static FontInfo createFont(Font font) {
        return getFontMetrics(font);
    }

    /**
     * The font that a document's font key names. The documents here carry no font table of
     * their own, so every key gives the default text font.
     */
    public static ScaledFont getFont(int fontKey, Object document) {
        // Makes a new font on each call, never cached, with layout flags 0.
        return new ScaledFont(new Font(Font.DIALOG, Font.PLAIN, 12), 0);
    }

    public static TextMetrics getMetrics(ScaledFont font) {
        // Not cached: each call measures the font anew.
        return new TextMetrics(font);
    }

    /**
     * Forgets the measured metrics.
     */
    public static synchronized void releaseCache(Object owner) {
        // owner is not consulted; every entry is dropped, not just those of one owner.
        cache.clear();
    }
}

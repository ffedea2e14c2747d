package emo.text.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * The metrics of one font, measured on an offscreen image, and the font's entry in a font table:
 * its name, family, PANOSE bytes, substitute name and code page signature.
 */
public class FontInfo extends FontMetrics implements PanoseObject {

    /**
     * A single 1x1 image graphics serves all measuring, and every use takes its lock.
     */
    private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    private final FontMetrics metrics;

    public FontInfo(Font font) {
        // FontMetrics keeps the font in its protected font field, which getName reads.
        super(font);
        synchronized (MEASURE) {
            metrics = MEASURE.getFontMetrics(font);
        }
    }

    /**
     * The metric getters forward to metrics taken from the offscreen image, so they follow that
     * image's render context, not a screen's.
     */
    public int getAscent() {
        return metrics.getAscent();
    }

    public int getDescent() {
        return metrics.getDescent();
    }

    public int getLeading() {
        return metrics.getLeading();
    }

    public int getMaxAdvance() {
        return metrics.getMaxAdvance();
    }

    public int charWidth(char ch) {
        return metrics.charWidth(ch);
    }

    public int charWidth(int codePoint) {
        return metrics.charWidth(codePoint);
    }

    public int stringWidth(String str) {
        return metrics.stringWidth(str);
    }

    public int charsWidth(char[] data, int off, int len) {
        return metrics.charsWidth(data, off, len);
    }

    public int[] getWidths() {
        return metrics.getWidths();
    }

    public String getName() {
        return font.getName();
    }

    /**
     * Family is always 0. PANOSE and signature are new zeroed arrays of 10 and 24 bytes on each
     * call, so callers may write to them.
     */
    public byte getFamily() {
        return 0;
    }

    public byte[] getPanose() {
        return new byte[10];
    }

    /**
     * The substitute font's name; null when the font has none.
     */
    public String getAltName() {
        return null;
    }

    public byte[] getSignature() {
        return new byte[24];
    }
}

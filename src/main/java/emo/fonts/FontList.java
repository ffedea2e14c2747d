package emo.fonts;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Stroke;

/**
 * The installed font names, line-style samples for the font lists, and the text that describes a
 * font style.
 */
public class FontList {

    public static String[] getFontNames() {
        // Family names of the fonts installed on the host, so the list differs between machines.
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    }

    /**
     * Draws a sample of line style kind (2 single, 3 double, 4 dotted, 5 dashed, others thick) from
     * x to x + length at y.
     */
    public static void drawLineSample(Graphics g, int x, int y, float width, Color color, int kind, int length) {
        Graphics2D g2 = (Graphics2D) g;
        // The stroke is restored at the end, so the caller's graphics keep their own line style.
        Stroke old = g2.getStroke();
        g2.setColor(color);
        switch (kind) {
            case 3:
                g2.setStroke(new BasicStroke(width));
                // Double: two lines of the given width, 1 pixel above and below y, so 2 pixels
                // apart.
                g2.drawLine(x, y - 1, x + length, y - 1);
                g2.drawLine(x, y + 1, x + length, y + 1);
                break;
            case 4:
                // Dotted: 1 unit drawn, 2 left out, repeating.
                g2.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {1f, 2f}, 0f));
                g2.drawLine(x, y, x + length, y);
                break;
            case 5:
                // Dashed: 4 units drawn, 3 left out.
                g2.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {4f, 3f}, 0f));
                g2.drawLine(x, y, x + length, y);
                break;
            case 2:
                g2.setStroke(new BasicStroke(width));
                g2.drawLine(x, y, x + length, y);
                break;
            default:
                // Any other kind is thick, twice the width: 2 for width 1.
                g2.setStroke(new BasicStroke(width * 2));
                g2.drawLine(x, y, x + length, y);
                break;
        }
        g2.setStroke(old);
    }

    /** The font of the style in words: its name and size. */
    public static String getFontDescription(int kind, ElementStyle style) {
        StringBuilder sb = new StringBuilder();
        // Family is checked for null, size by its flag; for example "Dialog 12.0", or an empty
        // string when neither is there.
        if (style.getFontFamily() != null) {
            sb.append(style.getFontFamily());
        }
        if (style.isFontSizeSet()) {
            sb.append(' ').append(style.getFontSize());
        }
        return sb.toString();
    }
}

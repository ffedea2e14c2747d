package emo.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * Colour arithmetic for painting: lighter and darker shades, mixes of two colours, and the
 * small pattern paints of the line styles.
 */
public class ColorUtil {

    /**
     * Moves each component the given percentage of the way towards white.
     */
    public static Color lighten(Color c, int percent) {
        // Example: red 100 at 50 percent gives 100 + 155 * 50 / 100 = 177; alpha is kept. Percent
        // outside 0 to 100 puts components out of range and Color throws.
        return new Color(c.getRed() + (255 - c.getRed()) * percent / 100,
                c.getGreen() + (255 - c.getGreen()) * percent / 100,
                c.getBlue() + (255 - c.getBlue()) * percent / 100, c.getAlpha());
    }

    /**
     * Moves each component the given percentage of the way towards black.
     */
    public static Color darken(Color c, int percent) {
        // Example: 200 at 25 percent gives 200 * 75 / 100 = 150; alpha is kept.
        return new Color(c.getRed() * (100 - percent) / 100,
                c.getGreen() * (100 - percent) / 100,
                c.getBlue() * (100 - percent) / 100, c.getAlpha());
    }

    /**
     * Mixes percent parts of fore with the rest of back.
     */
    public static Color mixColor(int percent, Color fore, Color back) {
        // Example: 30 percent of 200 over 100 gives (6000 + 7000) / 100 = 130. The result is
        // opaque; both alphas are dropped.
        return new Color((fore.getRed() * percent + back.getRed() * (100 - percent)) / 100,
                (fore.getGreen() * percent + back.getGreen() * (100 - percent)) / 100,
                (fore.getBlue() * percent + back.getBlue() * (100 - percent)) / 100);
    }

    /**
     * A tile size pixels square for line styles 17 (dotted), 18 (dashed) and 19 (dash dot),
     * drawn in color on a transparent ground, or on white when opaque is set.
     */
    public static Paint createPatternPaint(int style, Color color, boolean opaque, int size) {
        // At least 4 pixels, so the half and three-quarter offsets below fall on different pixels.
        int n = Math.max(size, 4);
        BufferedImage image = new BufferedImage(n, n, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        if (opaque) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, n, n);
        }
        g.setColor(color);
        // Every mark lies on the middle row, so tiles repeat as a horizontal line.
        int y = n / 2;
        if (style == 17) {
            // Dots at 0 and n / 2, so they repeat every half tile.
            g.fillRect(0, y, 1, 1);
            g.fillRect(n / 2, y, 1, 1);
        } else if (style == 18) {
            // Three quarters on, one quarter off; n 8 gives 6 pixels on and 2 off.
            g.fillRect(0, y, n * 3 / 4, 1);
        } else {
            // Any style but 17 and 18 draws dash dot; with n 8, pixels 0 to 3 on and a dot at 6.
            g.fillRect(0, y, n / 2, 1);
            g.fillRect(n * 3 / 4, y, 1, 1);
        }
        g.dispose();
        return new TexturePaint(image, new Rectangle(0, 0, n, n));
    }
}

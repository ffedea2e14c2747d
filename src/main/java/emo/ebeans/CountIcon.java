package emo.ebeans;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that shows a base icon with a count beside it (such as the number of recent files kept).
 */
public class CountIcon implements Icon {
    private Icon base;
    private int count;

    /** Shows base with the count of value items (at most limit). */
    public void update(Icon base, int value, int limit) {
        this.base = base;
        // The count is capped at limit; for example value 12 and limit 9 shows 9. Zero or less
        // draws no number.
        this.count = Math.min(value, limit);
    }

    public int getIconWidth() {
        // Without a base icon the size is 16 by 16.
        return base != null ? base.getIconWidth() : 16;
    }

    public int getIconHeight() {
        return base != null ? base.getIconHeight() : 16;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (base != null) {
            base.paintIcon(c, g, x, y);
        }
        if (count > 0) {
            g.setColor(c.getForeground());
            // The number starts at the horizontal middle with its baseline on the bottom edge.
            g.drawString(String.valueOf(count), x + getIconWidth() / 2, y + getIconHeight());
        }
    }
}

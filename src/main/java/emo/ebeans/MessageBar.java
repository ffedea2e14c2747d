/*
 * Draws an optional title at the left and an etched rule from after it to the right edge. placeIn
 * sizes the bar to its set width, or to the rest of the parent's width.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Title of a group of controls followed by an etched rule to the end of its width; 20 pixels
 * high.
 */
public class MessageBar extends JComponent {

    private String title;
    private int barWidth;

    public MessageBar(String title) {
        this(title, 0);
    }

    public MessageBar(String title, int width) {
        this.title = title;
        this.barWidth = width;
    }

    public void placeIn(Container parent, int x, int y) {
        // A width of 0 fills from x to the parent's right edge; e.g. x 10 in a 300-wide parent
        // gives 290.
        int w = barWidth > 0 ? barWidth : parent.getWidth() - x;
        GraphicsUtil.addComponent(this, parent, x, y, w, 20);
    }

    protected void paintComponent(Graphics g) {
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        int x = 0;
        if (title != null && title.length() > 0) {
            g.setColor(getForeground());
            // The baseline at (height + ascent - descent) / 2 centres the text vertically.
            g.drawString(title, 0, (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
            // The rule starts 4 pixels after the title, or at 0 when there is no title.
            x = fm.stringWidth(title) + 4;
        }
        int y = getHeight() / 2;
        Color c = getParent() != null ? getParent().getBackground() : Color.lightGray;
        // A darker line above a brighter one gives the etched look against the parent's
        // background, or against light gray when there is no parent.
        g.setColor(c.darker());
        g.drawLine(x, y, getWidth() - 1, y);
        g.setColor(c.brighter());
        g.drawLine(x, y + 1, getWidth() - 1, y + 1);
    }
}

/*
 * Draws a scroll bar as a slider. Both arrow buttons have zero size, the track is a three-pixel
 * gray stripe through the middle, and the thumb is a filled bar at most 10 pixels wide.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * 把滚动条画成滑块：细槽，一个滑钮，没有两端的箭头按钮
 */
public class SliderBarUI extends BasicScrollBarUI {

    protected JButton createDecreaseButton(int orientation) {
        return emptyButton();
    }

    protected JButton createIncreaseButton(int orientation) {
        return emptyButton();
    }

    private static JButton emptyButton() {
        JButton b = new JButton();
        // Zero preferred, minimum and maximum sizes leave the arrows no room, so the track spans
        // the whole bar.
        b.setPreferredSize(new Dimension(0, 0));
        b.setMinimumSize(new Dimension(0, 0));
        b.setMaximumSize(new Dimension(0, 0));
        return b;
    }

    protected Dimension getMinimumThumbSize() {
        return new Dimension(10, 10);
    }

    protected void paintTrack(Graphics g, JComponent c, Rectangle r) {
        g.setColor(Color.gray);
        g.fillRect(r.x, r.y + r.height / 2 - 1, r.width, 3);
    }

    protected void paintThumb(Graphics g, JComponent c, Rectangle r) {
        if (r.isEmpty())
            return;
        int w = Math.min(r.width, 10);
        // This centres the thumb in its bounds, inset 2 pixels top and bottom; e.g. width 30 at x
        // 0 gives w 10 and x 10.
        int x = r.x + (r.width - w) / 2;
        g.setColor(c.isEnabled() ? Color.darkGray : Color.lightGray);
        g.fillRect(x, r.y + 2, w, r.height - 4);
    }
}

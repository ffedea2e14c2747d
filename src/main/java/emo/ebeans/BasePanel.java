package emo.ebeans;

import java.awt.Color;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.geom.Area;

import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Panel that lays out its children at the bounds they are given. Made with a title it is a group
 * of width by height framed by an etched line with the title (and its mnemonic) at the top left.
 */
public class BasePanel extends JPanel {

    private String title;
    private char mnemonic;
    /** 'N': the title is drawn without the frame. */
    private char titleStyle;

    public BasePanel() {
        super(null);
    }

    public BasePanel(LayoutManager layout) {
        super(layout);
    }

    /** No flag changes the look of the panel here. */
    public BasePanel(int flags) {
        this();
    }

    public BasePanel(String title, int width, int height) {
        this();
        this.title = title;
        // A titled group is transparent so the parent's background shows through.
        setOpaque(false);
        setSize(width, height);
    }

    public void setText(String title) {
        this.title = title;
        repaint();
    }

    public void setMnemonic(char mnemonic) {
        // Stored upper case to match against the upper-cased title in paintComponent.
        this.mnemonic = Character.toUpperCase(mnemonic);
        repaint();
    }

    public void setTitleMode(char style) {
        titleStyle = style;
        repaint();
    }

    /** Adds the panel to parent at x, y with its own size (its preferred size when it has none). */
    public void added(Container parent, int x, int y) {
        int w = getWidth(), h = getHeight();
        // A panel sized 0 by 0 takes its preferred size.
        if (w == 0 && h == 0) {
            w = getPreferredSize().width;
            h = getPreferredSize().height;
        }
        GraphicsUtil.addComponent(this, parent, x, y, w, h);
    }

    public void clearItems() {
        removeAll();
    }

    /** Releases the children of the panel. */
    public void dispose() {
        removeAll();
    }

    /** Drops what the panel refers to: its children. */
    public void clearReferences() {
        removeAll();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (title == null)
            return;
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        // The frame's top line runs through the middle of the title text: an ascent of 12 puts it
        // at y 7.
        int top = fm.getAscent() / 2 + 1;
        // Two pixels of space on each side of the text. An empty title leaves no gap and draws no
        // text.
        int textWidth = title.length() > 0 ? fm.stringWidth(title) + 4 : 0;
        if (titleStyle != 'N') {
            int w = getWidth(), h = getHeight();
            Color c = getBackground();
            // the frame leaves a gap for the title, where a label placed over it shows too
            Graphics2D frame = (Graphics2D) g.create();
            Area around = new Area(new Rectangle(w, h));
            // The gap runs from x 6 to 6 + textWidth and the text starts at x 8.
            around.subtract(new Area(new Rectangle(6, 0, textWidth, fm.getHeight())));
            frame.clip(around);
            frame.setColor(c.darker());
            // A darker rectangle with a brighter one offset by a pixel gives the etched line.
            frame.drawRect(0, top, w - 2, h - top - 2);
            frame.setColor(c.brighter());
            frame.drawRect(1, top + 1, w - 2, h - top - 2);
            frame.dispose();
        }
        if (textWidth > 0) {
            g.setColor(isEnabled() ? getForeground() : Color.gray);
            // Matched case-insensitively against the last occurrence. A mnemonic of 0, or one not
            // in the title, gives -1 and no underline.
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, title,
                    mnemonic == 0 ? -1 : title.toUpperCase().lastIndexOf(mnemonic), 8, fm.getAscent());
        }
    }
}

/*
 * Paints a white box with a gray border and centres a fixed sample string in it, using the style's
 * font, size and colour plus its strikethrough and underline. setElementStyle stores the style and
 * asks for a repaint.
 */
package emo.fonts;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * 字体预览: draws a sample text in the font of an ElementStyle.
 */
public class FontPreview extends JComponent
{
    private ElementStyle style;

    public void setElementStyle(ElementStyle style)
    {
        this.style = style;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.GRAY);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        // Without a style, only the empty box is drawn.
        if (style == null)
        {
            return;
        }
        String name = style.getFontFamily();
        // Sizes are rounded to whole points, so 10.5 draws at 11, and an unset size draws at 12.
        int size = style.getFontSize() > 0 ? Math.round(style.getFontSize()) : 12;
        g.setFont(new Font(name == null || name.length() == 0 ? Font.DIALOG : name, style.getFontStyle(), size));
        g.setColor(style.getColor() == null ? Color.BLACK : style.getColor());
        FontMetrics fm = g.getFontMetrics();
        String text = "AaBbCc 字体";
        int x = (getWidth() - fm.stringWidth(text)) / 2;
        // This baseline centres the text's ascent-to-descent band: height 70, ascent 14 and
        // descent 4 give y = 40.
        int y = (getHeight() + fm.getAscent() - fm.getDescent()) / 2;
        g.drawString(text, x, y);
        if (style.getStrikethrough() > 0)
        {
            g.drawLine(x, y - fm.getAscent() / 3, x + fm.stringWidth(text), y - fm.getAscent() / 3);
        }
        if (style.getUnderline() > 0)
        {
            g.drawLine(x, y + 2, x + fm.stringWidth(text), y + 2);
        }
    }
}

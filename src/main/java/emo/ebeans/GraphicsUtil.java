package emo.ebeans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.ref.WeakReference;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Drawing, text, layout and event helpers shared by the beans.
 */
public class GraphicsUtil {

    // ---- layout

    /** Adds c to parent at x, y, width by height; a width of 0 takes c's preferred width. */
    public static void addComponent(Component c, Container parent, int x, int y, int width, int height) {
        // Only the width falls back to the preferred size; the height is always as given.
        if (width == 0)
            width = c.getPreferredSize().width;
        parent.add(c);
        c.setBounds(x, y, width, height);
    }

    /**
     * Places a field's label at x, y and returns where the field goes: labelWidth further right,
     * or just after the label when labelWidth is negative.
     */
    public static int placeLabel(Component label, Container parent, int x, int y, int labelWidth) {
        addComponent(label, parent, x, y, 0, 20);
        // The label was given its preferred width above; for example labelWidth -1 and a label 40
        // wide at x 10 puts the field at 50.
        return x + (labelWidth < 0 ? label.getWidth() : labelWidth);
    }

    /** Removes the children of c. */
    public static void releaseComponent(Container c) {
        c.removeAll();
    }

    /**
     * Lays out text and icon of c as a label does. With the three rectangles given it fills
     * iconR and textR within viewR (c's inner area when viewR is null) and returns the text as
     * shown (clipped); with none given it returns the preferred size as a Dimension.
     */
    public static Object layoutText(JComponent c, Font f, String text, Icon icon, int va, int ha, int vtp,
            int htp, int flags, Rectangle viewR, Rectangle iconR, Rectangle textR, int gap) {
        FontMetrics fm = c.getFontMetrics(f != null ? f : c.getFont());
        Insets in = c.getInsets();
        // With no rectangles given, lays out in a 32767-square view so nothing is clipped, and
        // measures the union of icon and text.
        if (iconR == null && textR == null) {
            Rectangle ir = new Rectangle(), tr = new Rectangle();
            Rectangle vr = new Rectangle(0, 0, Short.MAX_VALUE, Short.MAX_VALUE);
            SwingUtilities.layoutCompoundLabel(c, fm, text, icon, va, ha, vtp, htp, vr, ir, tr,
                    text == null ? 0 : gap);
            Rectangle r = ir.union(tr);
            return new Dimension(r.width + in.left + in.right, r.height + in.top + in.bottom);
        }
        if (viewR == null)
            viewR = new Rectangle(in.left, in.top, c.getWidth() - in.left - in.right,
                    c.getHeight() - in.top - in.bottom);
        if (iconR == null)
            iconR = new Rectangle();
        if (textR == null)
            textR = new Rectangle();
        // The caller's rectangles start from zero so none of their old values carry over.
        iconR.setBounds(0, 0, 0, 0);
        textR.setBounds(0, 0, 0, 0);
        return SwingUtilities.layoutCompoundLabel(c, fm, text, icon, va, ha, vtp, htp, viewR, iconR, textR,
                text == null ? 0 : gap);
    }

    // ---- text

    /**
     * The label as shown: mode bit 1 drops the '&' that marks a mnemonic, bit 2 a mnemonic in
     * brackets such as "(T)", bit 4 a trailing "...".
     */
    public static String formatLabel(String label, int mode) {
        if (label == null)
            return null;
        String s = label;
        if ((mode & 1) != 0) {
            StringBuilder b = new StringBuilder(s.length());
            for (int i = 0; i < s.length(); i++) {
                char ch = s.charAt(i);
                // An '&' is dropped and the next character kept as is, so "&&" gives "&"; an '&'
                // at the end stays.
                if (ch == '&' && i + 1 < s.length())
                    ch = s.charAt(++i);
                b.append(ch);
            }
            s = b.toString();
        }
        if ((mode & 2) != 0) {
            int i = s.lastIndexOf('(');
            // Only the last '(' is tested, and only a single letter or digit between brackets
            // goes. With mode 7, "&Save (S)..." gives "Save (S)...", then "Save ...", then "Save "
            // with its space kept.
            if (i >= 0 && i + 3 <= s.length() && s.charAt(i + 2) == ')'
                    && Character.isLetterOrDigit(s.charAt(i + 1)))
                s = s.substring(0, i) + s.substring(i + 3);
        }
        if ((mode & 4) != 0 && s.endsWith("..."))
            s = s.substring(0, s.length() - 3);
        return s;
    }

    /**
     * The label of a file entry: text shortened from the front to fit maxWidth in font (when both
     * are given), after the key and a space when key is not 0.
     */
    public static String formatLabel(String text, Font font, float maxWidth, char key) {
        if (text == null)
            text = "";
        if (font != null && maxWidth > 0) {
            FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
            // Characters are dropped from the front until "..." and the rest fit; when nothing
            // fits the result is "..." alone.
            if (fm.stringWidth(text) > maxWidth) {
                int i = 0;
                while (i < text.length() && fm.stringWidth("..." + text.substring(i)) > maxWidth)
                    i++;
                text = "..." + text.substring(i);
            }
        }
        // key is a char, so it joins the text as a character: key '1' and "a.txt" give "1 a.txt".
        return key != 0 ? key + " " + text : text;
    }

    public static String format(String prefix, int value) {
        return prefix + value;
    }

    /** The id of the menu command at column, row. */
    public static int packId(int column, int row) {
        // Column in the high 16 bits, row in the low 16: column 2, row 5 gives 131077. Only the
        // low 16 bits of row are kept, so -1 becomes 65535; a negative column gives a negative id.
        return (column << 16) | (row & 0xFFFF);
    }

    public static String formatId(int column, int row) {
        return Integer.toString(packId(column, row));
    }

    public static String getLabel(int id) {
        return Integer.toString(id);
    }

    // ---- measuring

    private static FontMetrics metrics(Font f) {
        // A null font measures as plain Dialog at 12 points.
        return Toolkit.getDefaultToolkit().getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));
    }

    public static int stringWidth(String s, Font f, int from, int flags) {
        return s == null ? 0 : metrics(f).stringWidth(s);
    }

    public static int measureText(Object text, Font f, int from, int flags) {
        return text == null ? 0 : metrics(f).stringWidth(text.toString());
    }

    /** How many characters of s fit in width. */
    public static int fitLength(String s, Font f, int width, int flags) {
        if (s == null)
            return 0;
        FontMetrics fm = metrics(f);
        int n = 0;
        // Counts the longest prefix that fits; 0 when even the first character is wider than
        // width.
        while (n < s.length() && fm.stringWidth(s.substring(0, n + 1)) <= width)
            n++;
        return n;
    }

    public static int getDescent(Font f, int flags) {
        return metrics(f).getDescent();
    }

    public static int getTextHeight(Font f, int flags) {
        return metrics(f).getHeight();
    }

    // ---- drawing

    /** Draws s with its baseline at y. */
    public static void drawString(Graphics g, String s, int x, int y, Font f, int flags) {
        if (s == null)
            return;
        if (f != null)
            g.setFont(f);
        g.drawString(s, x, y);
    }

    /**
     * Draws text with its top at y. With a button in place of the font the button's text and font
     * are used (in the disabled text colour when it is disabled), and the mnemonic in the high 16
     * bits of flags is underlined.
     */
    public static void drawText(Graphics g, Object text, int x, int y, Object fontOrButton, int flags) {
        int mnemonicIndex = -1;
        if (fontOrButton instanceof AbstractButton) {
            AbstractButton b = (AbstractButton) fontOrButton;
            if (text == null)
                text = b.getText();
            g.setFont(b.getFont());
            // Only a disabled button sets a colour; otherwise the text draws in the colour g
            // already has.
            if (!b.isEnabled())
                g.setColor(Theme.disabledText);
            mnemonicIndex = b.getDisplayedMnemonicIndex();
        } else if (fontOrButton instanceof Font) {
            g.setFont((Font) fontOrButton);
        }
        if (text == null)
            return;
        String s = text.toString();
        // Any non-zero value in the high 16 bits turns the underline on; the character underlined
        // is the button's displayed mnemonic whatever those bits hold, so text drawn with a Font
        // is never underlined.
        if ((flags >>> 16) == 0)
            mnemonicIndex = -1;
        // y is the top of the text; adding the ascent gives the baseline.
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemonicIndex, x, y + g.getFontMetrics().getAscent());
    }

    /** A filled triangle of size pointing down (0), up (1), right (2) or left (3). */
    public static void drawArrow(Graphics g, int pos, int center, int size, int direction, Color c) {
        if (c != null)
            g.setColor(c);
        int[] xs, ys;
        // For down the base lies at pos from center - size to center + size + 1 with the tip at
        // pos + size + 1; up and left put the base at pos + size and the tip at pos - 1. Any other
        // direction draws down.
        switch (direction) {
        case 1:
            xs = new int[] {center - size, center + size + 1, center};
            ys = new int[] {pos + size, pos + size, pos - 1};
            break;
        case 2:
            xs = new int[] {pos, pos, pos + size + 1};
            ys = new int[] {center - size, center + size + 1, center};
            break;
        case 3:
            xs = new int[] {pos + size, pos + size, pos - 1};
            ys = new int[] {center - size, center + size + 1, center};
            break;
        default:
            xs = new int[] {center - size, center + size + 1, center};
            ys = new int[] {pos, pos, pos + size + 1};
            break;
        }
        g.fillPolygon(xs, ys, 3);
    }

    public static void drawBorder(Graphics g, int x, int y, int w, int h, Color c) {
        g.setColor(c);
        // One less than w and h so the outline stays within w by h pixels.
        g.drawRect(x, y, w - 1, h - 1);
    }

    /** A dotted grip from start to end at pos, running down (orientation 0) or across (1). */
    public static void drawGrip(Graphics g, int pos, int start, int end, int orientation) {
        // A dot every 3 pixels: a gray pixel with a white one below and to the right.
        for (int i = start; i < end; i += 3) {
            int x = orientation == 0 ? pos : i;
            int y = orientation == 0 ? i : pos;
            g.setColor(Color.white);
            g.fillRect(x + 1, y + 1, 1, 1);
            g.setColor(Color.gray);
            g.fillRect(x, y, 1, 1);
        }
    }

    /** An etched frame round c. */
    public static void drawPanelBorder(Graphics g, Component c, int style) {
        BasicGraphicsUtils.drawEtchedRect(g, 0, 0, c.getWidth(), c.getHeight(), Color.gray, Color.darkGray,
                Color.white, Color.lightGray);
    }

    public static void fillRegion(Graphics g, int x, int y, int w, int h, Color c) {
        g.setColor(c);
        g.fillRect(x, y, w, h);
    }

    public static void paintBackground(Graphics g, Component c, int style) {
        g.setColor(c.getBackground());
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }

    public static void paintBackgroundTile(Graphics g, Component c, int x, int y, int style) {
        g.setColor(c.getBackground());
        g.fillRect(x, y, c.getWidth() - x, c.getHeight() - y);
    }

    /** Fills from y to y + mid with top to upper, and from there to the bottom with lower to bottom. */
    public static void paintGradient(Graphics2D g, int x, int y, int w, int h, int mid, Color top, Color upper,
            Color lower, Color bottom) {
        // A negative mid splits the height in half.
        if (mid < 0)
            mid = h / 2;
        g.setPaint(new GradientPaint(x, y, top, x, y + mid, upper));
        g.fillRect(x, y, w, mid);
        g.setPaint(new GradientPaint(x, y + mid, lower, x, y + h, bottom));
        g.fillRect(x, y + mid, w, h - mid);
    }

    /** As paintGradient; flag bits above the low 14 of w are dropped. */
    public static void fillGradient(Graphics2D g, int x, int y, int w, int h, int mid, Color top, Color upper,
            Color lower, Color bottom) {
        // The mask keeps widths up to 16383: w of 0x4000 | 100 paints 100 wide.
        paintGradient(g, x, y, w & 0x3FFF, h, mid, top, upper, lower, bottom);
    }

    /** As fillGradient across the width (for upright panels); flag bits above the low 14 of h are dropped. */
    public static void fillVerticalGradient(Graphics2D g, int x, int y, int w, int h, int mid, Color left,
            Color leftInner, Color rightInner, Color right) {
        // Masked as in fillGradient; a negative mid splits the width in half.
        h &= 0x3FFF;
        if (mid < 0)
            mid = w / 2;
        g.setPaint(new GradientPaint(x, y, left, x + mid, y, leftInner));
        g.fillRect(x, y, mid, h);
        g.setPaint(new GradientPaint(x + mid, y, rightInner, x + w, y, right));
        g.fillRect(x + mid, y, w - mid, h);
    }

    /** A rounded rectangle filled as paintGradient, halves meeting in the middle. */
    public static void fillGradientRoundRect(Graphics2D g, int x, int y, int w, int h, int arc, Color top,
            Color upper, Color lower, Color bottom) {
        // The clip is restored afterwards so the rounded shape does not limit later painting.
        java.awt.Shape clip = g.getClip();
        g.clip(new java.awt.geom.RoundRectangle2D.Float(x, y, w, h, arc * 2, arc * 2));
        paintGradient(g, x, y, w, h, h / 2, top, upper, lower, bottom);
        g.setClip(clip);
    }

    /** A bar with round ends, filled top to bottom and drawn with an outer and an inner border. */
    public static void fillRoundBar(Graphics2D g, int x, int y, int w, int h, int arc, Color fillTop,
            Color fillBottom, Color border, Color innerBorder) {
        g.setPaint(new GradientPaint(x, y, fillTop, x, y + h, fillBottom));
        // Filled first, then both borders drawn over it; the inner one is inset by 1 with a
        // smaller arc to follow the outer curve.
        g.fillRoundRect(x, y, w - 1, h - 1, arc * 2, arc * 2);
        g.setColor(innerBorder);
        g.drawRoundRect(x + 1, y + 1, w - 3, h - 3, arc * 2 - 2, arc * 2 - 2);
        g.setColor(border);
        g.drawRoundRect(x, y, w - 1, h - 1, arc * 2, arc * 2);
    }

    public static void paintScrollThumb(Graphics2D g, Rectangle r, int orientation, boolean inverted,
            boolean adjusting) {
        // Grey when the look and feel defines no thumb colour.
        Color face = UIManager.getColor("ScrollBar.thumb");
        if (face == null)
            face = Color.lightGray;
        if (adjusting)
            face = face.darker();
        g.setColor(face);
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(face.darker());
        g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
    }

    // ---- icons

    public static Icon createDisabledIcon(JComponent c, Icon icon) {
        return icon == null ? null : UIManager.getLookAndFeel().getDisabledIcon(c, icon);
    }

    public static Icon scaleIcon(Icon icon, int w, int h, Component c) {
        if (icon == null)
            return null;
        // At least 1 by 1, since a BufferedImage cannot have a zero width or height.
        BufferedImage img = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
                BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();
        icon.paintIcon(c, g, 0, 0);
        g.dispose();
        return new ImageIcon(img.getScaledInstance(w, h, Image.SCALE_SMOOTH));
    }

    // ---- events and focus

    public static boolean isLeftButton(MouseEvent e) {
        return SwingUtilities.isLeftMouseButton(e);
    }

    public static boolean isRightButton(MouseEvent e) {
        return SwingUtilities.isRightMouseButton(e);
    }

    public static boolean isPopupTrigger(MouseEvent e) {
        return e.isPopupTrigger();
    }

    /** A release (or click) of the left button. */
    public static boolean isActivationClick(MouseEvent e) {
        // A press does not count, only a release or a click.
        return SwingUtilities.isLeftMouseButton(e)
                && (e.getID() == MouseEvent.MOUSE_RELEASED || e.getID() == MouseEvent.MOUSE_CLICKED);
    }

    public static int translateKey(int keyCode, int modifiers) {
        return keyCode;
    }

    /** Moves the focus from c to the next (direction 1) or previous (0) component. */
    public static void moveFocus(Component root, Component c, int direction) {
        KeyboardFocusManager m = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // 0 moves back; any other direction moves forward.
        if (direction == 0)
            m.focusPreviousComponent(c);
        else
            m.focusNextComponent(c);
    }

    public static FocusTraversalPolicy getFocusPolicy(int kind) {
        return new LayoutFocusTraversalPolicy();
    }

    /** The window holding c. */
    public static Component findWindowTarget(Component c) {
        // A window is its own target; null when c is in no window.
        return c instanceof Window ? c : SwingUtilities.getWindowAncestor(c);
    }

    /** Tells target (when it listens for actions) the message id. */
    public static void sendMessage(Component target, Object source, int id) {
        if (target instanceof ActionListener)
            ((ActionListener) target).actionPerformed(new ActionEvent(source != null ? source : target, id, null));
    }

    public static void setDragCursor(Component c, Cursor cursor, int mode) {
        c.setCursor(cursor);
    }

    public static WeakReference weakRef(Component c) {
        return new WeakReference<Component>(c);
    }

    public static Object dereference(WeakReference ref) {
        return ref == null ? null : ref.get();
    }

    /** Keeps hint (the dialog a button belongs to) for the button. */
    public static WeakReference attachHint(Object hint, AbstractButton b, int mnemonic) {
        // Held weakly, so the reference does not keep the dialog alive.
        return new WeakReference<Object>(hint);
    }

    public static void detachHint(AbstractButton b, WeakReference ref) {
        // Cleared so the hint can no longer be reached through ref.
        if (ref != null)
            ref.clear();
    }
}

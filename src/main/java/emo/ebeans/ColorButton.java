/*
 * A button that paints its current colour and, when clicked, opens a ColorPopup of its palette
 * with an optional more-colours item below. Choosing an entry sets the colour, then passes a new
 * action event to every action listener except the button itself, with the button as source.
 * setFillColor keeps colorIndex, noColor and automatic in step with the colour, and they decide
 * which colour the popup gets as current.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;

/**
 * 显示当前颜色的按钮，按下时弹出颜色面板
 */
public class ColorButton extends JButton implements ActionListener {

    /** 当前颜色 */
    protected Color color;
    /** 当前颜色在调色板中的序号，不在其中为 -1 */
    protected int colorIndex = -1;
    /** 自动颜色 */
    protected boolean automatic;
    /** 允许自动颜色 */
    protected boolean allowAutomatic;
    /** 无颜色 */
    protected boolean noColor;
    /** 调色板 */
    protected Color[] palette = ColorPopup.COLORS;
    /** "其他颜色" 项的文字、提示与助记符 */
    protected String moreColorsText;
    protected String moreColorsName;
    protected char moreColorsMnemonic;

    /**
     * Set by the latest popup and cleared by resetPopup(0) when that popup hides, or by
     * releaseResources.
     */
    private ColorPopup popup;

    public ColorButton(int width) {
        this(width, 0);
    }

    public ColorButton(int width, int height) {
        // A height of 0 or less falls back to 20 pixels; the width is taken as given.
        setSize(width, height > 0 ? height : 20);
        setFocusable(true);
        addActionListener(this);
    }

    public void setMoreColors(String text, String name, char mnemonic) {
        moreColorsText = text;
        moreColorsName = name;
        moreColorsMnemonic = mnemonic;
    }

    public void addTo(Container parent, int x, int y, JLabel label, int labelWidth, BaseDialog dialog) {
        if (label != null) {
            label.setLabelFor(this);
            // placeLabel returns the x where the button goes, so the button sits after its label.
            x = GraphicsUtil.placeLabel(label, parent, x, y, labelWidth);
        }
        GraphicsUtil.addComponent(this, parent, x, y, getWidth(), getHeight());
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        setFillColor(c);
        repaint();
    }

    public void setFillColor(Color c) {
        color = c;
        noColor = (c == null);
        automatic = false;
        // The palette lookup uses equals and stops at the first match, so Color.red in the default
        // palette gives index 5. Null, or a colour outside the palette, leaves -1. Unlike
        // setColor, this does not repaint.
        colorIndex = -1;
        for (int i = 0; c != null && palette != null && i < palette.length; i++) {
            if (c.equals(palette[i])) {
                colorIndex = i;
                break;
            }
        }
    }

    /** 无颜色时按钮上显示的文字 */
    protected String getNoColorLabel() {
        return null;
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Any source other than the button is a popup item, whose itemIndex is a palette index for
        // colour swatches.
        if (source != this) {
            int index = ((MenuItemButton) source).itemIndex;
            if (palette != null && index >= 0 && index < palette.length) {
                setColor(palette[index]);
            } else if (index == (moreColorsMnemonic | 0x2900) >> 8) {
                Color c = JColorChooser.showDialog(this, moreColorsName, color);
                if (c == null)
                    return;
                setColor(c);
            } else {
                return;
            }
            notifyListeners(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
            return;
        }
        // An event with ID 0 reports the current colour without opening the popup.
        if (e.getID() == 0) {
            applyCurrentColor(this);
            return;
        }
        MenuItemButton more = null;
        if (moreColorsText != null) {
            more = MenuItemButton.obtainWithToolTip(moreColorsText, null, moreColorsName, moreColorsMnemonic | 0x2900, 16384, 288);
            more.addActionListener(this);
        }
        // The colour is passed as current only when it is set and lies outside the palette.
        popup = ColorPopup.showPopup(this, null, null, null, this, colorIndex < 0 && !automatic && !noColor ? color : null, more,
                palette != null ? (colorIndex < 0 ? 255 : 1) : 0);
    }

    /** 把当前颜色作为一次动作通知监听者 */
    protected void applyCurrentColor(Component c) {
        notifyListeners(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
    }

    /** 通知本按钮以外的动作监听者 */
    protected void notifyListeners(ActionEvent e) {
        for (ActionListener l : getActionListeners()) {
            // Skipping the button itself keeps a notification from re-entering actionPerformed,
            // where an event from this button would open the popup again.
            if (l != this)
                l.actionPerformed(e);
        }
    }

    /** 弹出面板关闭后调用；0 为颜色面板 */
    protected void resetPopup(int popupIndex) {
        if (popupIndex == 0)
            popup = null;
    }

    public void releaseResources() {
        removeActionListener(this);
        popup = null;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int w = getWidth(), h = getHeight();
        if (color != null) {
            g.setColor(color);
            // The swatch is inset 4 pixels on each side, and the outline is one pixel smaller so
            // it lands on the fill's last row and column.
            g.fillRect(4, 4, w - 8, h - 8);
            g.setColor(Color.gray);
            g.drawRect(4, 4, w - 9, h - 9);
        } else if (getNoColorLabel() != null) {
            g.setColor(getForeground());
            g.drawString(getNoColorLabel(), 4, h - 6);
        }
    }
}

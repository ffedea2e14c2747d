/*
 * Builds a popup menu holding a grid of colour swatch items, eight per row, with an optional extra
 * item below, and shows it below or at a point on its invoker. Each item reports to the caller's
 * listener and to the popup, which hides the window on any action. A ColorButton invoker is told
 * through resetPopup(0) when the popup hides.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * 颜色弹出面板：一格一色的颜色项，下面是"其他颜色"项
 */
public class ColorPopup extends JPanel implements ActionListener {

    /** 默认调色板 */
    public static final Color[] COLORS = {
        Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white,
        Color.red, Color.orange, Color.yellow, Color.green, Color.cyan,
        Color.blue, Color.magenta, Color.pink, new Color(128, 0, 0), new Color(0, 128, 0),
        new Color(0, 0, 128)
    };

    private JPopupMenu window;
    private JPanel mainPanel;

    private ColorPopup() {
        super(new GridLayout(0, 8, 2, 2));
    }

    /**
     * 在 invoker 下方弹出颜色面板。colors 为 null 时用默认调色板；current 为调色板外的当前颜色，
     * more 为"其他颜色"项。
     */
    public static ColorPopup showPopup(final Component invoker, Color[] colors, String[] tips, Point at,
            ActionListener l, Color current, MenuItemButton more, int flags) {
        if (colors == null)
            colors = COLORS;
        final ColorPopup p = new ColorPopup();
        for (int i = 0; i < colors.length; i++) {
            MenuItemButton item = MenuItemButton.obtainWithToolTip(null, swatch(colors[i]),
                    tips != null ? tips[i] : null, i << 8, 16384, 288);
            // Only a swatch equal to current is marked, and a null current marks none.
            item.setSelected(colors[i].equals(current));
            item.addActionListener(l);
            item.addActionListener(p);
            p.add(item);
        }
        p.mainPanel = new JPanel();
        p.mainPanel.setLayout(new BoxLayout(p.mainPanel, BoxLayout.Y_AXIS));
        // The swatch grid is the first child of mainPanel, so addItem with index 0 puts an item
        // above it.
        p.mainPanel.add(p);
        if (more != null) {
            more.addActionListener(p);
            p.mainPanel.add(more);
        }
        p.window = new JPopupMenu();
        p.window.add(p.mainPanel);
        if (invoker instanceof ColorButton) {
            p.window.addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    ((ColorButton) invoker).resetPopup(0);
                }

                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });
        }
        // By default the popup opens at the invoker's left edge, just below it.
        if (at == null)
            at = new Point(0, invoker.getHeight());
        p.window.show(invoker, at.x, at.y);
        return p;
    }

    /** 在颜色格上方加一项，如"无填充颜色" */
    public void addItem(String label, String toolTip, Icon icon, ActionListener l, boolean selected, int index,
            int itemIndex) {
        // mainPanel and window are always set here, since instances come only from showPopup. pack
        // then resizes the open popup to take in the new item.
        MenuItemButton item = MenuItemButton.obtainWithToolTip(label, icon, toolTip, itemIndex << 8, 16384, 288);
        item.setSelected(selected);
        item.addActionListener(l);
        item.addActionListener(this);
        mainPanel.add(item, index);
        window.pack();
    }

    /**
     * Any item click, colour or extra, closes the popup.
     */
    public void actionPerformed(ActionEvent e) {
        window.setVisible(false);
    }

    private static Icon swatch(final Color c) {
        return new Icon() {
            public void paintIcon(Component comp, Graphics g, int x, int y) {
                g.setColor(c);
                // The fill is 12 by 12 and the outline 11 by 11, so the gray border stays within
                // the size the icon reports.
                g.fillRect(x, y, 12, 12);
                g.setColor(Color.gray);
                g.drawRect(x, y, 11, 11);
            }

            public int getIconWidth() {
                return 12;
            }

            public int getIconHeight() {
                return 12;
            }
        };
    }
}

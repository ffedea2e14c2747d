/*
 * Paints skinned popup menus and keeps one shared listener that clears the menu selection when the
 * owning window changes. installUI makes the popup transparent, sets the skin border and creates
 * that tracker. The tracker registers with MenuSelectionController and, on each selection change,
 * moves its window and component listeners to the window holding the current root menu. update
 * paints the background and an optional gutter before the normal contents.
 */
package emo.ebeans;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.MenuElement;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.PopupMenuUI;

public class SkinPopupMenuUi extends PopupMenuUI {
    static SkinPopupMenuUi instance = new SkinPopupMenuUi();

    @Override
    public void installUI(JComponent co) {
        co.setOpaque(false);
		co.setBorder(SkinBorders.popupBorder);

		// Created lazily and only once, so a single controller listener serves every popup.
		if (windowTracker == null) windowTracker = new PopupWindowTracker();
    }

    static transient PopupWindowTracker windowTracker;
    // Clears the menu selection when the window owning the open menu moves, resizes or closes.
    static private class PopupWindowTracker implements WindowListener, ComponentListener, ChangeListener {
        public PopupWindowTracker() {
            MenuSelectionController.getInstance().addChangeListener(this);
        }

        private Window accessingWindow;
        void onChange() {
            MenuSelectionController.clearSelection();
        }

        public void stateChanged(ChangeEvent e) {
            // With no root element, the tracker detaches from the last window and watches nothing.
            // Otherwise the root's component, or the getMenuComponent of a MenuContainer, is
            // walked up to its Window, and the listeners move only when that window differs.
            MenuElement root = MenuSelectionController.instance.getRootElement();
            Window cur = accessingWindow;

            // clears up tracker
            if (root == null) {
                accessingWindow = null;
                if (cur != null) {
                    cur.removeWindowListener(this);
                    cur.removeComponentListener(this);
                }
                return;
            }

            Component comp = root.getComponent();
            if (comp instanceof MenuContainer) comp = ((MenuContainer)comp).getMenuComponent();
            while ( comp != null && !(comp instanceof Window) ) comp = comp.getParent();

            Window window = (Window) comp;
            if (window != cur) {
                if (cur != null) {
                    cur.removeWindowListener(this);
                    cur.removeComponentListener(this);
                }
                accessingWindow = window;
                if (window != null) {
                    window.addWindowListener(this);
                    window.addComponentListener(this);
                }
            }
        }

        /**
         * Moving, resizing, showing or hiding the watched window clears the menu selection.
         */
        public void componentResized(ComponentEvent e) { onChange(); }
        public void componentMoved(ComponentEvent e) { onChange(); }
        public void componentShown(ComponentEvent e) { onChange(); }
        public void componentHidden(ComponentEvent e) { onChange(); }

        public void windowOpened(WindowEvent e) {}
        public void windowClosing(WindowEvent e) { onChange();}
        public void windowClosed(WindowEvent e) { onChange(); }
        public void windowIconified(WindowEvent e) { onChange(); }
        public void windowDeiconified(WindowEvent e) {}
        public void windowActivated(WindowEvent e) { }
        public void windowDeactivated(WindowEvent e) { }
    }

    @Override
    public void update(Graphics g, JComponent co) {
        MenuContainer popupMenu = (MenuContainer) co;
        Component comp = popupMenu.getMenuComponent();
        // -1 marks a component that is not a Menu: it forces the flat fill, and because -1 has bit
        // 0x10 set, it also skips the gutter.
        int extraFlags = comp instanceof Menu ? ((Menu)comp).extraFlags : -1;

        int W, H = co.getHeight();
        if ((FocusManager.flags & 1) == 0 && extraFlags != -1) {
            GraphicsUtil.paintBackgroundTile(g, co, 0, 0, 1);
        }
        else {
            g.setColor(Theme.inactiveBackground);
            g.fillRect(0, 0, co.getWidth(), H);
        }
        // The gutter gradient is W wide from x 2; with extraFlags 0x20, a band of the same width
        // in the selection colour follows at x 2 + W.
        W = popupMenu.gutterWidth;
        if ((extraFlags & 0x10) == 0 && W > 0) {
            GraphicsUtil.paintGradient((Graphics2D) g, 2, 1, W, H - 2, W >> 1, Theme.topColor, Theme.middleColor, Theme.middleColor, Theme.bottomColor);
            if (( extraFlags & 0x20) != 0) {
                g.setColor(Theme.selectionColor);
                g.fillRect(2 + W, 1, W, H - 2);
            }
        }
        paint(g, co);
    }

    @Override
    public boolean isPopupTrigger(MouseEvent e) {
        // Only a MOUSE_RELEASED event (id 502) carrying modifier bit 4, InputEvent.BUTTON3_MASK,
        // counts as a trigger.
        if (e.getID() == 502 && (e.getModifiers() & 4) != 0) return true;
        return false;
    }
}

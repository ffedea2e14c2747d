package emo.ebeans;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Shows one tool tip at a time for a component, after a delay, and hides it on the next key or
 * mouse press.
 */
public class KeyHandler implements ActionListener {

    /**
     * The single handler behind the static methods; at most one tip is pending or shown at a time.
     */
    public static KeyHandler instance = new KeyHandler();

    private Timer timer = new Timer(500, this);
    private Popup popup;
    private Component owner;
    private String text;
    private int x;
    private int y;

    private KeyHandler() {
        // One shot: each showTip arms the timer for a single display.
        timer.setRepeats(false);
    }

    /** Shows text at c's point x, y after a delay (the usual delay when it is negative). */
    public static void setTooltip(Component c, String text, int delay, int x, int y) {
        instance.showTip(c, text, delay, x, y);
    }

    /** Drops a tip that is waiting and hides the one shown. */
    public static void clearPending() {
        instance.showTip(null, null, 0, 0, 0);
    }

    /** The mouse entering a component shows its tool tip after the delay; leaving it or a press hides the tip. */
    public static void processToolTipMouse(MouseEvent e) {
        // The entered component must be a JComponent; a delay of -1 means the usual 500 ms, and a
        // null or empty tip text only hides the current tip.
        if (e.getID() == MouseEvent.MOUSE_ENTERED)
            setTooltip(e.getComponent(), ((JComponent) e.getComponent()).getToolTipText(), -1, e.getX(), e.getY());
        else if (e.getID() == MouseEvent.MOUSE_PRESSED || e.getID() == MouseEvent.MOUSE_EXITED)
            clearPending();
    }

    /** Shows text at c's point x, y after delay ms; a null c or an empty text hides the tip. */
    public void showTip(Component c, String text, int delay, int x, int y) {
        // Stopping and hiding first means each call replaces both the pending tip and the shown
        // one.
        timer.stop();
        hide();
        if (c == null || text == null || text.isEmpty())
            return;
        owner = c;
        this.text = text;
        this.x = x;
        this.y = y;
        timer.setInitialDelay(delay < 0 ? 500 : delay);
        timer.start();
    }

    public void actionPerformed(ActionEvent e) {
        // The owner may have been hidden or removed during the delay; then nothing is shown.
        if (owner == null || !owner.isShowing())
            return;
        JToolTip tip = new JToolTip();
        tip.setTipText(text);
        // 20 pixels below the given point, converted to screen coordinates because getPopup takes
        // those.
        Point p = new Point(x, y + 20);
        SwingUtilities.convertPointToScreen(p, owner);
        popup = PopupFactory.getSharedInstance().getPopup(owner, tip, p.x, p.y);
        popup.show();
    }

    private void hide() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
        owner = null;
    }
}

package emo.ebeans;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Dialog whose controls sit at fixed bounds in contentPanel. init sizes the dialog to the content
 * and places it where the dialog of the same state stood last; close runs extraAction and
 * disposes it. The cancel (close) button closes it, Enter presses the default button.
 */
public class BaseDialog extends JDialog {

    /** Last location of each dialog state handed out by init; state n is entry n - 1. */
    private static Vector<Point> locations = new Vector<Point>();
    /**
     * Set only through setDeferred.
     */
    private static boolean deferred;

    /** One panel under the names the dialogs use for it. */
    protected JPanel contentPanel;
    protected JPanel contentPane;
    protected JPanel mainPanel;
    protected JPanel dialogPane;
    protected JPanel panel;

    public MnemonicButton okButton;
    public MnemonicButton cancelButton;
    public MnemonicButton closeButton;
    public MnemonicButton defaultButton;
    protected MnemonicButton doneButton;
    protected MnemonicButton extraButton;
    protected MnemonicButton translateButton;
    protected MnemonicButton zoomButton;
    protected MnemonicButton openButton;

    private int state;
    private boolean closed;
    private Component focusComponent;
    private Vector<AbstractButton> cellButtons;

    /** Closes the dialog when its cancel or close button is pressed. */
    ActionListener buttonHandler = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source != null && (source == cancelButton || source == closeButton)) {
                close();
            }
        }
    };

    /** Tells onFocusChanged of focus moves within the dialog. */
    private PropertyChangeListener focusWatcher = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            Object old = e.getOldValue(), now = e.getNewValue();
            // The focus manager reports focus changes in every window, so each side is passed on
            // only when it lies in this dialog; a move from another window gives only the "gained"
            // call.
            if (old instanceof Component && SwingUtilities.getWindowAncestor((Component) old) == BaseDialog.this)
                onFocusChanged(old, false);
            if (now instanceof Component && SwingUtilities.getWindowAncestor((Component) now) == BaseDialog.this)
                onFocusChanged(now, true);
        }
    };

    public BaseDialog(Frame owner, boolean modal) {
        super(owner, modal);
        build();
    }

    public BaseDialog(Dialog owner, boolean modal) {
        super(owner, modal);
        build();
    }

    private void build() {
        // Closing the window goes through processWindowEvent to close, so the location is
        // remembered and extraAction runs; close also disposes.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);
        // No layout: init puts contentPanel at fixed bounds inside a 10 pixel margin.
        getContentPane().setLayout(null);
        contentPanel = new JPanel(null);
        contentPane = contentPanel;
        mainPanel = contentPanel;
        dialogPane = contentPanel;
        panel = contentPanel;
        getContentPane().add(contentPanel);
        // This listener sits on the global focus manager until dispose removes it; a dialog never
        // disposed stays reachable from there.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner",
                focusWatcher);
        // Escape works wherever the focus is in the window. It clicks an enabled close button so
        // that button's listeners run, else it closes directly.
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (closeButton != null && closeButton.isEnabled())
                    closeButton.doClick();
                else
                    close();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public static void setDeferred(boolean b) {
        deferred = b;
    }

    /**
     * Sizes the dialog to a content area of width by height and places it: where the dialog of
     * the given state was last closed, else centred on its owner. Returns the state to pass on the
     * next time (a new one when state is 0).
     */
    protected int init(int state, int width, int height) {
        // A state of 0, a negative state or one never handed out gets a fresh slot. With 3 slots,
        // state 0 adds slot 4 and returns 4.
        if (state <= 0 || state > locations.size()) {
            locations.add(null);
            state = locations.size();
        }
        this.state = state;
        // The cancel and OK buttons stand in when no close or default button was set.
        if (closeButton == null)
            closeButton = cancelButton;
        if (defaultButton == null)
            defaultButton = okButton;
        if (defaultButton != null)
            getRootPane().setDefaultButton(defaultButton);
        // Content at 10, 10 with a 20 pixel larger content pane: a 300 by 200 content gives a 320
        // by 220 pane.
        contentPanel.setBounds(10, 10, width, height);
        Dimension size = new Dimension(width + 20, height + 20);
        getContentPane().setPreferredSize(size);
        // A remembered place is set before pack makes the window: without a window manager a
        // window moved right after it is made may be reported back where it was made, the corner.
        Point p = locations.get(state - 1);
        if (p != null)
            setLocation(p);
        pack();
        // Centring uses the packed size, so it must follow pack.
        if (p == null)
            setLocationRelativeTo(getOwner());
        return state;
    }

    /** Makes button the OK button, pressed by Enter, that closes the dialog. */
    protected void addOkButton(MnemonicButton button) {
        okButton = button;
        defaultButton = button;
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
    }

    /** Sets the buttons pressed by Enter and by Escape. */
    public void setDefaultButtons(MnemonicButton ok, MnemonicButton cancel) {
        defaultButton = ok;
        closeButton = cancel;
        getRootPane().setDefaultButton(ok);
    }

    /**
     * Enter presses the default button and Escape the close button (or closes the dialog).
     * Returns whether the key was used.
     */
    public boolean processKey(KeyEvent e, int mode) {
        int code = e.getKeyCode();
        char c = e.getKeyChar();
        // Both are checked because a KEY_TYPED event carries only the character (the Escape
        // character equals VK_ESCAPE) and a KEY_PRESSED event carries the code.
        if (code == KeyEvent.VK_ESCAPE || c == KeyEvent.VK_ESCAPE) {
            if (closeButton != null && closeButton.isEnabled())
                closeButton.doClick();
            else
                close();
            return true;
        }
        // Navigation sees only KEY_PRESSED, so one key is not handled again on its typed and
        // released events.
        if (e.getID() == KeyEvent.KEY_PRESSED && handleKeyNavigation(e))
            return true;
        // isShowing keeps Enter from pressing a default button that is not on screen, such as one
        // on another tab.
        if ((code == KeyEvent.VK_ENTER || c == '\n') && defaultButton != null
                && defaultButton.isEnabled() && defaultButton.isShowing()) {
            defaultButton.doClick();
            return true;
        }
        return false;
    }

    /** Moves within the dialog on a navigation key; returns whether the key was used. */
    protected boolean handleKeyNavigation(KeyEvent e) {
        return false;
    }

    /** Told when comp inside the dialog gains or loses the focus. */
    protected void onFocusChanged(Object comp, boolean gained) {
    }

    /** Moves to the next (or previous) tab of the dialog's tabbed pane. */
    public void switchFocusWindow(Component from, boolean forward) {
        // Only the first tabbed pane found, depth first, is switched.
        JTabbedPane tabs = findTabs(getContentPane());
        if (tabs == null || tabs.getTabCount() == 0)
            return;
        int n = tabs.getTabCount();
        int i = tabs.getSelectedIndex();
        for (int k = 0; k < n; k++) {
            // Stepping back by n - 1 keeps the index non-negative: with 4 tabs, back from 0 gives
            // 3. After n steps the loop ends, so disabled tabs are skipped and the selection stays
            // if none is enabled.
            i = (i + (forward ? 1 : n - 1)) % n;
            if (tabs.isEnabledAt(i)) {
                tabs.setSelectedIndex(i);
                return;
            }
        }
    }

    private static JTabbedPane findTabs(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTabbedPane)
                return (JTabbedPane) child;
            if (child instanceof Container) {
                JTabbedPane t = findTabs((Container) child);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /** Registers a choice button; the selected one gets the focus when the dialog opens. */
    public void addCellButton(AbstractButton button) {
        if (cellButtons == null)
            cellButtons = new Vector<AbstractButton>();
        cellButtons.add(button);
    }

    /** Gives c the focus, now if the dialog shows, else when it opens. */
    protected void setFocusComponent(Component c) {
        // Kept for WINDOW_OPENED when the dialog is not yet showing. It takes precedence over the
        // cell buttons.
        focusComponent = c;
        if (c != null && isShowing())
            c.requestFocusInWindow();
    }

    /** Drops the controls of the dialog. */
    protected void releaseDialog() {
        getContentPane().removeAll();
        focusComponent = null;
        cellButtons = null;
    }

    protected String titleOf(Object key) {
        return getTitle();
    }

    protected void processWindowEvent(WindowEvent e) {
        // The superclass runs first so window listeners see the event before close disposes the
        // dialog.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            close();
        } else if (e.getID() == WindowEvent.WINDOW_OPENED) {
            if (focusComponent != null)
                focusComponent.requestFocusInWindow();
            else if (cellButtons != null) {
                for (AbstractButton b : cellButtons) {
                    if (b.isSelected())
                        b.requestFocusInWindow();
                }
            }
        }
    }

    /**
     * Remembers the location for the next init and disposes the dialog; extraAction runs once
     * afterwards, so the caller of close can still use the dialog's fields.
     */
    protected void close() {
        // close is reached from buttons, Escape and the window's close box. closed is never
        // cleared, so the location, extraAction and dispose happen once per dialog.
        if (closed)
            return;
        closed = true;
        // extraAction is queued, so it runs after the current event, once close and its caller
        // have returned.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                extraAction();
            }
        });
        // State is 0 when init was never called, and then there is no slot to remember.
        if (state > 0)
            locations.set(state - 1, getLocation());
        dispose();
    }

    public void dispose() {
        // dispose can be called without close, so the focus listener is removed here.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner",
                focusWatcher);
        super.dispose();
    }

    /** Releases what the dialog holds; runs once when it closes. */
    protected void extraAction() {
    }
}

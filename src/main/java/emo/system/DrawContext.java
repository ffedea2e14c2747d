package emo.system;

import javax.swing.JInternalFrame;

import emo.common.BarKey;
import emo.doc.AttrStore;

/**
 * A document window of the main frame: the document, the handler of its application, its mode
 * and its flags.
 */
public class DrawContext extends JInternalFrame {
    public ApplicationContext handler;
    public ApplicationContext activeHandler;
    public BarKey document;
    /**
     * barKey starts as the same key as document.
     */
    public BarKey barKey;
    public Object owner;
    public int mode;
    /** The document's saved view state, given back to the document when the window is active again. */
    public Object[] state;
    private int viewState;
    public int sheetNumber;
    public int menuState;
    public boolean busy;
    public boolean ready;
    public boolean hidden;
    public Object[] properties = new Object[4];
    private int flags;
    private AttrStore attrStore;
    private int pendingCount;

    /** Activates the document window that a window-list item names. */
    public static void dispatchAction(javax.swing.AbstractButton item, Object arg, int id) {
        // Windows are matched by title, so of two windows with the same title the first one listed
        // is always chosen.
        for (DrawContext frame : AppState.frames) {
            if (item.getText().equals(frame.getTitle())) {
                AppState.switchContext(AppState.current, frame, true);
                return;
            }
        }
    }

    public DrawContext(ApplicationContext handler, BarKey document, Object owner, int mode, int page) {
        // An empty title; the window can be resized, closed, maximised and iconified.
        super("", true, true, true, true);
        this.handler = handler;
        this.document = document;
        this.barKey = document;
        this.owner = owner;
        this.mode = mode;
        this.sheetNumber = page;
    }

    public boolean hasFlag(int bit) {
        // Bit is a position from 0 to 31; Java shifts by bit mod 32, so 32 acts like 0.
        return (flags & (1 << bit)) != 0;
    }

    public void setFlag(int bit, boolean on) {
        if (on) {
            flags |= 1 << bit;
        } else {
            flags &= ~(1 << bit);
        }
    }

    public BarKey getDocument() {
        return document;
    }

    /** The attribute store of the window's styles, made on first use. */
    public AttrStore getAttrStore() {
        // Made once; later calls return the same store.
        if (attrStore == null) {
            attrStore = new AttrStore();
        }
        return attrStore;
    }

    /** A new attribute store for a style being edited in this window. */
    public AttrStore createAttrStore() {
        // Unlike getAttrStore, each call gives a new store that this window does not keep.
        return new AttrStore();
    }

    public int getState() {
        return viewState;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public String getDisplayName(Object owner, boolean full) {
        return getTitle();
    }

    /** Shows the window and selects it. */
    public void activate(boolean select) {
        setVisible(true);
        if (select) {
            setSelected(true);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        try {
            // A vetoed selection is dropped silently, so callers need no try; the window just
            // stays unselected.
            super.setSelected(selected);
        } catch (java.beans.PropertyVetoException e) {
        }
    }
}

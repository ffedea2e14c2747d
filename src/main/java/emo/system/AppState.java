package emo.system;

import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.SwingUtilities;

import emo.common.BarKey;
import emo.office.print.PrintInformation;

/**
 * The document windows of the main frame and the state around them: the open windows, the active
 * one, the running task and the modes that the views read.
 */
public class AppState {
    /** The desktop of the main frame that holds the document windows. */
    public static JDesktopPane desktop = new JDesktopPane();
    /** The open document windows. */
    public static DrawContext[] frames = new DrawContext[0];
    /** The active document window; the format commands use its styles. */
    public static DrawContext current;
    static DrawContext pending;
    static DrawContext linked;

    public static int appType;
    public static int mode;
    public static int viewMode;
    public static int editMode;
    public static int activeMode;
    public static int lockState;
    public static int flags;
    public static boolean suspended;
    public static boolean restorePending;
    public static Object activeTask;
    public static Object hostDocument;
    public static Object modalDialog;
    static Object activePreview;
    static Object activeTarget;

    /**
     * Makes c the active window and gives the hub the mode of its application; a null c sets all
     * these modes to 0.
     */
    private static void select(DrawContext c) {
        current = c;
        if (c != null) {
            c.activate(true);
        }
        // The active window's application gives the menu page and the bars (StateDispatcher).
        ControlSystem.mode = c != null ? c.mode : 0;
        // Its application id is the one the parts compare with their own (SketchActions.getAppId()).
        ControlSystem.appType = ControlSystem.activeAppType = ControlSystem.mainAppType = ControlSystem.mode;
        StateDispatcher.scheduleUpdateFlags(8);
    }

    public static void activateMain() {
        if (ControlSystem.mainFrame != null) {
            ControlSystem.mainFrame.toFront();
        }
    }

    /**
     * Null is ignored. The closed window is disposed and dropped from frames, and the others keep
     * their order; if it was active, the last remaining window becomes active, or none when it was
     * the only one.
     */
    public static void closeFrame(DrawContext c) {
        if (c == null) {
            return;
        }
        c.dispose();
        ArrayList<DrawContext> list = new ArrayList<DrawContext>();
        for (DrawContext f : frames) {
            if (f != c) {
                list.add(f);
            }
        }
        frames = list.toArray(new DrawContext[0]);
        // A closed window cannot stay linked; the link is cleared here, not passed on to another
        // window.
        if (linked == c) {
            linked = null;
        }
        if (current == c) {
            select(frames.length > 0 ? frames[frames.length - 1] : null);
        }
    }

    public static void closeDocument(DrawContext c, boolean ask) {
        // ask is not read; a null c closes the active window.
        closeFrame(c != null ? c : current);
    }

    /** The document window shown in the given window, or null. */
    public static DrawContext findFrame(Window w) {
        for (DrawContext f : frames) {
            // The null check keeps a null w from matching a window that has no window ancestor.
            if (w != null && SwingUtilities.getWindowAncestor(f) == w) {
                return f;
            }
        }
        return null;
    }

    /** The windows of the given mode (all for -1), the hidden ones too unless visibleOnly. */
    public static DrawContext[] getFrames(int mode, boolean visibleOnly) {
        ArrayList<DrawContext> list = new ArrayList<DrawContext>();
        for (DrawContext f : frames) {
            // -1 takes every mode. Only the hidden flag decides visibility here, not the
            // component's own visible state.
            if ((mode == -1 || f.mode == mode) && (!visibleOnly || !f.hidden)) {
                list.add(f);
            }
        }
        return list.toArray(new DrawContext[0]);
    }

    public static DrawContext[] getContexts(JDesktopPane pane, boolean visibleOnly) {
        return getFrames(-1, visibleOnly);
    }

    public static DrawContext[] getContexts(Object owner, int mode, boolean visibleOnly) {
        return getFrames(mode, visibleOnly);
    }

    public static DrawContext[] getViews(BarKey key, int mode, Object owner) {
        ArrayList<DrawContext> list = new ArrayList<DrawContext>();
        for (DrawContext f : getFrames(mode, false)) {
            // This compares identity, so only windows of that very key are listed.
            if (f.document == key) {
                list.add(f);
            }
        }
        return list.toArray(new DrawContext[0]);
    }

    public static DrawContext getLinked(JDesktopPane pane) {
        return linked;
    }

    public static void setLinked(JDesktopPane pane, boolean on) {
        // Linking takes whatever window is active right now; off unlinks, whichever window was
        // linked.
        linked = on ? current : null;
    }

    public static void activateFirst(JDesktopPane pane) {
        if (frames.length > 0) {
            select(frames[0]);
        }
    }

    public static void activateLast(JDesktopPane pane) {
        if (frames.length > 0) {
            select(frames[frames.length - 1]);
        }
    }

    public static void switchContext(DrawContext from, DrawContext to, boolean activate) {
        if (to != null && to != from) {
            select(to);
        }
    }

    public static void restoreIcon(int index, boolean all) {
        // An index outside frames falls back to the active window.
        DrawContext c = index >= 0 && index < frames.length ? frames[index] : current;
        if (c != null) {
            try {
                c.setIcon(false);
            } catch (java.beans.PropertyVetoException e) {
            }
        }
    }

    public static void setHidden(DrawContext c, boolean hidden) {
        // The flag is kept next to the visibility so that getFrames(mode, true) can leave the
        // window out.
        c.hidden = hidden;
        c.setVisible(!hidden);
    }

    public static DrawContext getPending() {
        return pending;
    }

    public static void refresh(Object source) {
        desktop.repaint();
    }

    public static void restore() {
        restorePending = false;
    }

    public static void startTask(Object task, int taskFlags) {
        // A null task still counts as a running task. taskFlags accumulate, and stopTask clears
        // the task but not these flags.
        activeTask = task != null ? task : new Object();
        flags |= taskFlags;
    }

    /** A print job of the document (what 0: its active element), sent by run. */
    public static PrintInformation createPrintTask(BarKey key, int what, Object range) {
        return new PrintInformation();
    }

    public static void run(PrintInformation task) {
        task.sendToCeb();
    }

    public static void stopTask() {
        activeTask = null;
    }

    /** The titles of the open windows, for the window menu. */
    public static Object getMenuData(int popup) {
        // The titles keep the order of frames, so title i belongs to frames[i].
        String[] titles = new String[frames.length];
        for (int i = 0; i < frames.length; i++) {
            titles[i] = frames[i].getTitle();
        }
        return titles;
    }

    public static String getStatusText() {
        return current != null ? current.getTitle() : "";
    }

    public static boolean isAvailable(int id) {
        return true;
    }

    public static boolean checkPermission(int mask) {
        return true;
    }

    public static void setActivePreview(Object preview) {
        activePreview = preview;
    }

    public static void setActiveTarget(Object target) {
        activeTarget = target;
    }
}

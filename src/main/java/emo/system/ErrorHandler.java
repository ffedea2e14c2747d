package emo.system;

import javax.swing.JComponent;
import javax.swing.JPanel;

import emo.ebeans.ui.EditListener;

/**
 * Keeps the edit listener, the mode bits and the options of the command handlers, and the view
 * panel of the error toolbar.
 */
public class ErrorHandler {
    static EditListener listener;
    static int state;
    static int mode;
    static int extra;
    static int lastCommand;
    static int lastReport;
    /**
     * An option never set gives null from the map, not false.
     */
    static java.util.Map<Integer, Boolean> options = new java.util.HashMap<Integer, Boolean>();

    public static JComponent createPanel() {
        return new JPanel();
    }

    public static EditListener getListener() {
        return listener;
    }

    /** Sets the state bits (unless -1) and returns the previous ones. */
    public static int exchangeState(int bits) {
        int old = state;
        // Passing -1 reads the bits without changing them.
        if (bits != -1) {
            state = bits;
        }
        return old;
    }

    public static void updateMode(int newMode, int newExtra) {
        mode = newMode;
        extra = newExtra;
    }

    public static void setOption(int id, boolean on) {
        options.put(id, on);
    }

    public static void dispatchCommand(int command, boolean now) {
        lastCommand = command;
    }

    public static void report(int code, boolean show) {
        lastReport = code;
        // Every report updates lastReport; only shown ones reach the error log.
        if (show) {
            ErrorLog.error("error " + code);
        }
    }
}

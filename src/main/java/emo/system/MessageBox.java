/*
 * Each public method takes one of two paths. showId handles a message id or plain text with up to
 * two detail lines; the id's letter picks the icon and, unless the caller chose buttons, the
 * buttons too. showTitled handles a caller-given title with numeric button and icon codes. Both
 * end in open, which uses the main frame when no parent is given and picks a message or confirm
 * dialog by the option set. The many overloads differ only in parent, detail lines or forced
 * yes/no/cancel buttons.
 */
package emo.system;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows the program's messages in a JOptionPane. A message is either plain text or a message id
 * (a letter and five digits: w warning, e error, q question, c information); the id's text is not
 * part of this source, so an id is shown as itself, followed by the values given with it.
 * Returns the JOptionPane answer: 0 yes/ok, 1 no, 2 cancel, -1 closed.
 */
public class MessageBox {

    /**
     * Only one lowercase letter followed by exactly five digits counts, e.g. "w12345"; "W12345",
     * "w1234" and null are treated as plain text.
     */
    private static boolean isId(String s) {
        return s != null && s.matches("[a-z]\\d{5}");
    }

    private static int type(String s) {
        if (!isId(s)) {
            return JOptionPane.INFORMATION_MESSAGE;
        }
        // Plain text and ids with any other letter, such as c, get the information icon.
        switch (s.charAt(0)) {
            case 'q':
                return JOptionPane.QUESTION_MESSAGE;
            case 'w':
                return JOptionPane.WARNING_MESSAGE;
            case 'e':
                return JOptionPane.ERROR_MESSAGE;
            default:
                return JOptionPane.INFORMATION_MESSAGE;
        }
    }

    private static String text(String msg, String arg1, String arg2) {
        // A null message becomes empty text, and each non-empty detail goes on its own line, so
        // ("e00001", "x", null) shows "e00001\nx".
        StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
        if (arg1 != null && arg1.length() > 0) {
            sb.append('\n').append(arg1);
        }
        if (arg2 != null && arg2.length() > 0) {
            sb.append('\n').append(arg2);
        }
        return sb.toString();
    }

    private static int open(Component parent, String title, String msg, int options, int type) {
        if (parent == null) {
            parent = ControlSystem.getMainFrame();
        }
        // An ok-only dialog reports OK_OPTION (0) however it is dismissed, since showMessageDialog
        // gives no answer.
        if (options == JOptionPane.DEFAULT_OPTION) {
            JOptionPane.showMessageDialog(parent, msg, title, type);
            return JOptionPane.OK_OPTION;
        }
        return JOptionPane.showConfirmDialog(parent, msg, title, options, type);
    }

    /**
     * Shows a message id or text: a question (q id) asks yes/no/cancel, a warning (w id) ok/cancel,
     * the rest just inform.
     */
    private static int showId(Component parent, String id, String arg1, String arg2, int options) {
        // Only the default option is widened: show("q00012") asks yes/no/cancel and show("w00012")
        // ok/cancel, while text or another letter keeps ok only. Buttons a caller set explicitly
        // are never changed.
        if (options == JOptionPane.DEFAULT_OPTION && id != null && id.startsWith("q") && isId(id)) {
            options = JOptionPane.YES_NO_CANCEL_OPTION;
        } else if (options == JOptionPane.DEFAULT_OPTION && id != null && id.startsWith("w") && isId(id)) {
            options = JOptionPane.OK_CANCEL_OPTION;
        }
        // Id messages always have an empty title.
        return open(parent, "", text(id, arg1, arg2), options, type(id));
    }

    /** Buttons -2: ok only, -3: yes/no/cancel, others ok/cancel; icon -1: information, -2: question. */
    private static int showTitled(String title, int buttons, int icon, String msg) {
        // For example, buttons -2 with icon -1 give a plain ok information box; any icon code
        // other than -1 or -2 shows the warning icon.
        int options = buttons == -2 ? JOptionPane.DEFAULT_OPTION
                : buttons == -3 ? JOptionPane.YES_NO_CANCEL_OPTION : JOptionPane.OK_CANCEL_OPTION;
        int type = icon == -1 ? JOptionPane.INFORMATION_MESSAGE
                : icon == -2 ? JOptionPane.QUESTION_MESSAGE : JOptionPane.WARNING_MESSAGE;
        return open(null, title, msg, options, type);
    }

    public static int confirm(String id) {
        // Always yes/no/cancel, whatever the id's letter; the icon still follows the letter.
        return showId(null, id, null, null, JOptionPane.YES_NO_CANCEL_OPTION);
    }

    public static int show(String id) {
        return showId(null, id, null, null, JOptionPane.DEFAULT_OPTION);
    }

    public static int show(Component parent, String id) {
        return showId(parent, id, null, null, JOptionPane.DEFAULT_OPTION);
    }

    public static int show(String id, String arg1, String arg2) {
        return showId(null, id, arg1, arg2, JOptionPane.DEFAULT_OPTION);
    }

    public static int show(String id, String arg1, String arg2, boolean ask) {
        // When ask is false, the id's letter chooses the buttons as in show.
        return showId(null, id, arg1, arg2, ask ? JOptionPane.YES_NO_CANCEL_OPTION : JOptionPane.DEFAULT_OPTION);
    }

    public static int show(Component parent, String id, String arg1, String arg2, boolean ask) {
        return showId(parent, id, arg1, arg2, ask ? JOptionPane.YES_NO_CANCEL_OPTION : JOptionPane.DEFAULT_OPTION);
    }

    public static int show(String title, int buttons, int icon, String msg) {
        return showTitled(title, buttons, icon, msg);
    }

    public static int show(String title, int buttons, int icon, String msg, int defaultButton) {
        return showTitled(title, buttons, icon, msg);
    }

    public static int showConfirm(Component parent, String id) {
        return showId(parent, id, null, null, JOptionPane.YES_NO_CANCEL_OPTION);
    }

    public static int showConfirm(Component parent, String id, String arg1, String arg2) {
        return showId(parent, id, arg1, arg2, JOptionPane.YES_NO_CANCEL_OPTION);
    }

    public static int showMessage(String id) {
        return showId(null, id, null, null, JOptionPane.DEFAULT_OPTION);
    }

    public static int showMessage(Component parent, String id) {
        return showId(parent, id, null, null, JOptionPane.DEFAULT_OPTION);
    }

    public static int showMessage(String id, String arg1, String arg2) {
        return showId(null, id, arg1, arg2, JOptionPane.DEFAULT_OPTION);
    }

    public static int showMessage(Component parent, String id, String arg1, String arg2) {
        return showId(parent, id, arg1, arg2, JOptionPane.DEFAULT_OPTION);
    }

    public static int showMessage(String title, int buttons, int icon, String msg) {
        return showTitled(title, buttons, icon, msg);
    }

    public static int showTitledMessage(String title, int buttons, int icon, String msg) {
        return showTitled(title, buttons, icon, msg);
    }

    public static int showWarning(String id) {
        // The icon comes from the id's letter as in show, so a q or e id shows a question or error
        // icon here.
        return showId(null, id, null, null, JOptionPane.DEFAULT_OPTION);
    }

    public static int showDialog(Component parent, String id) {
        return showId(parent, id, null, null, JOptionPane.DEFAULT_OPTION);
    }
}

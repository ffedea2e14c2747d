package emo.file.options;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks for a password in a modal dialog. getPassword gives the text entered, or null when the
 * dialog was cancelled; isConfirmed tells whether it was closed with OK.
 */
public class PasswordDialog {
    private String password;
    private boolean confirmed;

    public PasswordDialog(Component parent, boolean modal, String title, String message, String warning, char mnemonic) {
        ask(parent, title, message, warning);
    }

    /** Asks for the password that protects a document (given by its attributes). */
    public PasswordDialog(Component parent, Object protectedItem, String title) {
        // The title also serves as the message, and no warning line is shown.
        ask(parent, title, title, null);
    }

    private void ask(Component parent, String title, String message, String warning) {
        JPasswordField field = new JPasswordField(20);
        // One column with as many rows as needed: message, field, then the optional warning.
        JPanel panel = new JPanel(new java.awt.GridLayout(0, 1));
        panel.add(new JLabel(message));
        panel.add(field);
        if (warning != null) {
            panel.add(new JLabel(warning));
        }
        // Blocks until the dialog closes; closing the window counts as cancel, like the Cancel
        // button.
        confirmed = JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
        // Cancel leaves null rather than an empty string, so callers can tell it from an empty
        // entry.
        password = confirmed ? new String(field.getPassword()) : null;
    }

    public String getPassword() {
        return password;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}

package application.util;

import javax.swing.JOptionPane;

import emo.system.ControlSystem;

/**
 * Message dialogs of the macro API.
 */
public class Dialogs {

    public static void showMessageDialog(String message) {
        // Modal and owned by the main frame; it blocks until closed.
        JOptionPane.showMessageDialog(ControlSystem.getMainFrame(), message);
    }
}

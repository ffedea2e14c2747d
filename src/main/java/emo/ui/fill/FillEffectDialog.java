package emo.ui.fill;

import javax.swing.JOptionPane;

import emo.system.ControlSystem;

/**
 * The fill-effect dialog: opens modal on the current fill and tells whether it was confirmed and
 * which fill index it gives back.
 */
public class FillEffectDialog {
    public boolean accepted;
    public boolean confirmed;
    private final int result;

    public FillEffectDialog(Object attributes, String title, int fillIndex, Object colorInfo, int mode) {
        result = fillIndex;
        accepted = JOptionPane.showConfirmDialog(ControlSystem.getMainFrame(), title, title,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
        confirmed = accepted;
    }

    public int getResult() {
        return result;
    }
}

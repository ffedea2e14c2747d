package emo.ss.formula;

import javax.swing.JLabel;

/**
 * The status line shared by the views: it shows the hint of the action under way.
 */
public class StatusBar extends JLabel {

    /**
     * One label for the whole process; every view writes to it.
     */
    public static final StatusBar shared = new StatusBar();

    public void showHint(String hint) {
        setText(hint);
    }
}

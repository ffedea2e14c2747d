package emo.ss.view.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import emo.system.KeyStatusBar;

/**
 * The status area at the foot of the main window; it shows the state of the lock keys.
 */
public class StatusPanel extends JPanel {

    public StatusPanel() {
        super(new BorderLayout());
        // Only the height of 24 is asked for; a width of 0 leaves the width to the containing
        // layout.
        setPreferredSize(new Dimension(0, 24));
        add(new KeyStatusBar(), BorderLayout.EAST);
    }
}

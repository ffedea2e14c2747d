package emo.system;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows which lock keys are on: bit 0 Caps Lock, bit 1 Num Lock, bit 2 Scroll Lock.
 */
public class KeyStatusBar extends JPanel {
    private final JLabel[] labels = {new JLabel("CAPS"), new JLabel("NUM"), new JLabel("SCRL")};

    public KeyStatusBar() {
        // Right-aligned, with 6 pixel gaps across and 2 down.
        super(new FlowLayout(FlowLayout.RIGHT, 6, 2));
        for (JLabel label : labels) {
            label.setEnabled(false);
            add(label);
        }
        // The last bar made becomes the target of the lock-key updates.
        ControlSystem.keyStatusTarget = this;
    }

    public void setLockState(int state) {
        for (int i = 0; i < labels.length; i++) {
            // Bit i lights label i: state 5 (binary 101) lights CAPS and SCRL.
            labels[i].setEnabled((state & 1 << i) != 0);
        }
    }
}

package emo.graphics.arrow;

import javax.swing.JLabel;

/**
 * Label of an arrow combo in the arrow attribute dialog.
 */
public class SkinLabel extends JLabel {

    public SkinLabel(String text) {
        // Only passes the text on to JLabel.
        super(text);
    }
}

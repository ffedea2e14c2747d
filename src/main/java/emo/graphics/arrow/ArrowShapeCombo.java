package emo.graphics.arrow;

import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Chooses the arrow type of one end of a line (0 start, 1 end): 0 is no arrow, 1 to 5 the head
 * types ArrowMath draws; -1 when none is selected. Its action listeners are told of each choice.
 */
public class ArrowShapeCombo extends JComboBox<Integer> {

    public ArrowShapeCombo(int end) {
        for (int i = 0; i <= 5; i++)
            addItem(i);
    }

    public void setSelectedShape(int shape) {
        // A shape of 6 or more becomes -1, so nothing is selected; JComboBox would reject such an
        // index.
        setSelectedIndex(shape < getItemCount() ? shape : -1);
    }

    public void release() {
        // Drops every action listener, so later choices are reported to no one.
        for (ActionListener l : getActionListeners())
            removeActionListener(l);
    }
}

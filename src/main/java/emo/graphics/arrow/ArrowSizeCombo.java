package emo.graphics.arrow;

import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Chooses the size (0 to 8, as ArrowMath takes it) of the arrow type set by setArrowShape at
 * one end of a line (0 start, 1 end); -1 when none is selected.
 */
public class ArrowSizeCombo extends JComboBox<Integer> {

    private int arrowShape;

    public ArrowSizeCombo(int end) {
        for (int i = 0; i <= 8; i++)
            addItem(i);
    }

    public void setArrowShape(int shape) {
        arrowShape = shape;
        // Only stores the type and repaints; the selected size is kept.
        repaint();
    }

    public void setSelectedSize(int size) {
        // A size of 9 or more becomes -1, so nothing is selected and the call does not throw.
        setSelectedIndex(size < getItemCount() ? size : -1);
    }

    public void release() {
        // Drops every action listener, so later choices are reported to no one.
        for (ActionListener l : getActionListeners())
            removeActionListener(l);
    }
}

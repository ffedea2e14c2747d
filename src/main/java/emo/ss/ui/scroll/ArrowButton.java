package emo.ss.ui.scroll;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Scroll bar arrow button whose arrow direction can be turned when the bar changes orientation.
 */
public class ArrowButton extends BasicArrowButton
{
    /**
     * direction is a SwingConstants direction such as NORTH, as BasicArrowButton takes.
     */
    public ArrowButton(int direction) {
        super(direction);
    }
}

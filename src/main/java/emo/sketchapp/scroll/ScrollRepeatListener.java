/*
 * Timer action for repeated scrolling: each tick calls the UI's setScrollValue with the stored
 * direction. With stopAtEdge set, a tick first stops the timer once the thumb has reached the
 * press coordinate from getTrackMouseHandler(). ArrowMouseHandler turns that check off, so arrow
 * repeats run until release.
 */
package emo.sketchapp.scroll;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class ScrollRepeatListener implements ActionListener
{
    int direction;
    boolean stopAtEdge;
    private ScrollBarUI ui;

    public ScrollRepeatListener(ScrollBarUI scrollbarUI) {
        direction = 1;
        this.ui = scrollbarUI;
        direction = 1;
        stopAtEdge = false;
    }

    public ScrollRepeatListener(ScrollBarUI ui, int direction, boolean stopAtEdge) {
        this.direction = 1;
        this.ui = ui;
        this.direction = direction;
        this.stopAtEdge = stopAtEdge;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setStopAtEdge(boolean stopAtEdge) {
        this.stopAtEdge = stopAtEdge;
    }

    public void actionPerformed(ActionEvent e) {
        ScrollBar sb = ui.getScrollBar();
        if (stopAtEdge) {
            // Orientation 1 is Adjustable.VERTICAL, so y and height are compared; otherwise x and
            // width are.
            if (sb.getOrientation() == 1) {
                if (direction > 0) {
                    // Moving forward, the timer stops once the thumb's far edge reaches the press:
                    // thumb y 100, height 40 and press y 130 give 140 ≥ 130.
                    if (ui.getThumbBounds().y + ui.getThumbBounds().height >= ui.getTrackMouseHandler().getPressY()) {
                        ((Timer) e.getSource()).stop();
                    }
                }
                else {
                    if (ui.getThumbBounds().y <= ui.getTrackMouseHandler().getPressY()) {
                        ((Timer) e.getSource()).stop();
                    }
                }
            }
            else {
                if (direction > 0) {
                    if (ui.getThumbBounds().x + ui.getThumbBounds().width >= ui.getTrackMouseHandler().getPressX()) {
                        ((Timer) e.getSource()).stop();
                    }
                }
                else {
                    if (ui.getThumbBounds().x <= ui.getTrackMouseHandler().getPressX()) {
                        ((Timer) e.getSource()).stop();
                    }
                }
            }
        }
        // Runs even on the tick that stopped the timer, so one last step follows the stop.
        ui.setScrollValue(direction);
    }
}

/*
 * Handles presses on a scroll bar's arrow buttons: a left press steps the bar once toward the
 * pressed arrow and starts the UI's repeat timer, and a release sends the -2 release marker to the
 * bar and stops the timer. Neither handler acts while InteractionGuard reports blocked.
 */
package emo.sketchapp.scroll;

import emo.ebeans.GraphicsUtil;
import emo.graphics.arrow.InteractionGuard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ArrowMouseHandler extends MouseAdapter
{
    private ScrollBarUI ui;

    public ArrowMouseHandler(ScrollBarUI ui) {
        this.ui = ui;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        ScrollBar sb = ui.getScrollBar();
        if (!sb.isEnabled() || InteractionGuard.isBlocked()) {
            return;
        }
        if (!GraphicsUtil.isLeftButton(e)) {
            return;
        }

        int direction = e.getSource() == ui.getIncreaseButton() ? 1 : -1;
        sb.setDirection(direction);
        // The timer is stopped before its action is reconfigured, so no tick runs with the old
        // direction or stop-at-edge setting.
        ui.getAutoScrollTimer().stop();
        ui.getScrollTimerAction().setDirection(direction);
        ui.getScrollTimerAction().setStopAtEdge(false);
        ui.setScrollValue(direction);
        ui.getAutoScrollTimer().start();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (InteractionGuard.isBlocked()) {
            return;
        }
        ui.getScrollBar().setDirection(-2);
        ui.getAutoScrollTimer().stop();
    }
}

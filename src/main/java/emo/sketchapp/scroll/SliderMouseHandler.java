/*
 * Turns mouse input on a scroll bar into thumb dragging, block paging with auto-repeat, and thumb
 * hover feedback, all through state held by the ScrollBarUI. A press either arms a drag by setting
 * the UI's value-adjusting flag and recording dragOffset, or pages one block and starts the UI's
 * auto-scroll timer. Drags then move the thumb bounds and map them to a pending value, and the
 * release commits that value and clears the flag. Hover state is kept in the UI and repainted only
 * when it changes.
 */
package emo.sketchapp.scroll;

import emo.ebeans.FocusManager;
import emo.graphics.arrow.InteractionGuard;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

/**
 * Listens for mouse events on the scroll bar: dragging the thumb, paging on
 * track presses and tracking whether the mouse hovers over the thumb.
 */
public class SliderMouseHandler extends MouseAdapter implements MouseMotionListener {
	private ScrollBarUI scrollUI;
	/**
	 * Cached from the UI at construction, so the handler keeps working with that same scroll bar.
	 */
	private ScrollBar scrollBar;
	// this offset records the distance from the
	// mouse event to the edge of the thumb rectangle.
	protected transient int dragOffset;
	/**
	 * Last press point in the scroll bar's coordinates, read back through the getters below.
	 */
	protected transient int pressX;
	protected transient int pressY;

	public SliderMouseHandler(ScrollBarUI ui) {
		scrollUI = ui;
		scrollBar = ui.getScrollBar();
	}

	// A press on the thumb (or a middle click when enabled) starts a drag;
	// any other press scrolls one block toward the press point and starts
	// auto-scrolling.
	@Override
	public void mousePressed(MouseEvent e) {
		if (!scrollBar.isEnabled()) {
			return;
		}
		if (InteractionGuard.isBlocked()) {
			return;
		}
		// Focus is requested before anything else, so even a press that only pages leaves the bar
		// focused.
		if (scrollBar.hasFocus() == false) {
			scrollBar.requestFocus();
		}
		pressX = e.getX();
		pressY = e.getY();
		int oriention = scrollUI.getScrollBar().getOrientation();
		// For a press on the thumb, dragOffset is measured from the thumb's leading edge, so the
		// thumb keeps that grip point under the cursor while dragging.
		if (scrollUI.getThumbBounds().contains(pressX, pressY)) {
			if (scrollBar.getOrientation() == 1) { // vertical
				dragOffset = pressY - scrollUI.getThumbBounds().y;
			} else {
				dragOffset = pressX - scrollUI.getThumbBounds().x;
			}
			scrollUI.setValueAdjusting(true);
			return;
		} else if (scrollUI.isAllowsAbsolutePositioning() && SwingUtilities.isMiddleMouseButton(e)) {
			if (scrollBar.getOrientation() == 1) { // vertical
				dragOffset = scrollUI.getThumbBounds().height / 2;
			} else {
				dragOffset = scrollUI.getThumbBounds().width / 2;
			}
			scrollUI.setValueAdjusting(true);
			return;
		}
		scrollUI.setValueAdjusting(false); // 点击在滚动条上把滑块状态值重置
		int direction = +1;
		if (scrollBar.getOrientation() == 1) { // vertical
			// With an empty thumb there is no edge to compare against, so the bar's midpoint
			// decides direction; for example, a press at y 10 on a 100-high bar gives -1.
			if (scrollUI.getThumbBounds().isEmpty()) {
				int scrollbarCenter = scrollBar.getSize().height / 2;
				direction = (pressY < scrollbarCenter) ? -1 : +1;
			} else {
				int thumbY = scrollUI.getThumbBounds().y;
				direction = (pressY < thumbY) ? -1 : +1;
			}
		} else { // HORIZONTAL
			if (scrollUI.getThumbBounds().isEmpty()) {
				int scrollbarCenter = scrollBar.getSize().width / 2;
				direction = (pressX < scrollbarCenter) ? -1 : +1;
			} else {
				int thumbX = scrollUI.getThumbBounds().x;
				direction = (pressX < thumbX) ? -1 : +1;
			}
		}
		scrollUI.scrollByIncrement(direction);
		if (!scrollUI.getThumbBounds().contains(pressX, pressY)) {
			// The timer is stopped before its direction changes, so a running repeat never
			// continues with a stale direction.
			scrollUI.getAutoScrollTimer().stop();
			scrollUI.getScrollTimerAction().setDirection(direction);
			scrollUI.getScrollTimerAction().setStopAtEdge(true);
			scrollUI.getAutoScrollTimer().start();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// The pending value is committed only while the flag is still set, so it must be read
		// before the flag is cleared below.
		if (scrollUI.isValueAdjusting()) {
			scrollBar.setValue(scrollUI.getPendingValue());
		}
		scrollUI.getAutoScrollTimer().stop();
		scrollUI.setValueAdjusting(false);
		// tell scrollbar to relayout
		scrollUI.layoutContainer(scrollBar);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (!scrollBar.isEnabled() || !scrollUI.isValueAdjusting()) {
			return;
		}
		Rectangle thumbR = scrollUI.getThumbBounds();
		int thumbMin, thumbMax, thumbPos;
		if (scrollBar.getOrientation() == 1) { // vertical
			// The thumb may travel from just past the decrease button up to where its far edge
			// meets the increase button, so the clamp keeps it fully between the buttons.
			thumbMin = scrollUI.getDecreaseButton().getY() + scrollUI.getDecreaseButton().getHeight();
			thumbMax = (int)(scrollUI.getIncreaseButton().getY() - scrollUI.getThumbBounds().getHeight());
			thumbPos = Math.min(thumbMax, Math.max(thumbMin, (e.getY() - dragOffset)));
			scrollUI.setThumbBounds(thumbR.x, thumbPos, thumbR.width, thumbR.height);
		} else {
			thumbMin = scrollUI.getDecreaseButton().getX() + scrollUI.getDecreaseButton().getWidth();
			thumbMax = (int) (scrollUI.getIncreaseButton().getX() - scrollUI.getThumbBounds().getWidth());
			thumbPos = Math.min(thumbMax, Math.max(thumbMin, (e.getX() - dragOffset)));
			scrollUI.setThumbBounds(thumbPos, thumbR.y, thumbR.width, thumbR.height);
		}
		RangeModel model = scrollBar.getModel();
		// The end stop maps exactly to maximum minus extent, avoiding a rounding shortfall, and it
		// also covers thumbMax not exceeding thumbMin, so thumbRange is never zero below.
		if (thumbPos == thumbMax) {
			scrollUI.setPendingValue(model.getMaximum() - model.getExtent());
		} else {
			float valueMax = model.getMaximum() - model.getExtent();
			float valueRange = valueMax - model.getMinimum();
			float thumbRange = thumbMax - thumbMin;
			// Example: thumbMin 16, thumbMax 116, thumbPos 66 gives half the travel; with minimum
			// 0, maximum 200 and extent 50, valueRange is 150 and the value is 75.
			int value = (int) (0.5 + ((thumbPos - thumbMin) / thumbRange) * valueRange);
			scrollUI.setPendingValue(value + model.getMinimum());
		}
		scrollBar.setValue(scrollUI.getPendingValue());
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// 判断当前是否在滑块之上，并重绘
		if (scrollUI.getThumbBounds() == null) {
			return;
		}
		if ((FocusManager.flags & 0x4000) != 0) {
			return;
		}
		boolean inside = false;
		// A null event, as sent by mouseExited, always counts as outside, which clears the hover
		// state.
		if (e != null && scrollUI.getThumbBounds().contains(e.getX(), e.getY())) {
			inside = true;
		}
		// Repainting only the thumb area, and only on a change, keeps plain mouse movement from
		// redrawing the bar.
		if (scrollUI.isThumbHovered() != inside) {
			scrollUI.setThumbHovered(inside);
			scrollUI.getScrollBar().repaint(scrollUI.getThumbBounds());
		}
	}

	@Override
	public void mouseExited(MouseEvent me) {
		mouseMoved(null);
	}

	public int getPressX() {
		return pressX;
	}

	public int getPressY() {
		return pressY;
	}
}

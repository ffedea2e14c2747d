/*
 * Undoable edit that swaps a drawing's state value between the current value and the value
 * captured at construction, then repaints the drawing's area on each undo and redo.
 */
package emo.sketchapp.clip.action;

import emo.doc.action.Edit;
import emo.graphics.ViewDrawUtil;
import emo.graphics.objects.DrawingObject;
import emo.graphics.arrow.ViewHolder;

public class ToggleAction extends Edit {

	private DrawingObject drawing;
	private int state;
	private ViewHolder view;

	public ToggleAction(DrawingObject drawing, ViewHolder view) {
		this.drawing = drawing;
		// Undo restores the value captured here, so build this edit before changing the drawing's
		// state.
		this.state = drawing.getState();
		this.view = view;
	}

	@Override
	public boolean undo() {
		// The toggle runs only when the base Edit accepts the undo or redo.
		if (!super.undo())
			return false;

		toggle();
		return true;
	}

	@Override
	public boolean redo() {
		if (!super.redo())
			return false;

		toggle();
		return true;
	}

	private void toggle() {
		int previous = drawing.getState();
		drawing.setState(state);
		// After restoring, the stored state becomes the drawing's prior value, so repeated
		// undo/redo alternate between the two values.
		state = previous;

		view.invalidateArea(ViewDrawUtil.getRepaintBounds(view.getComponent(), drawing, true));
	}
}

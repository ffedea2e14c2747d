package emo.sketchapp.clip.action;

import emo.doc.action.Edit;
import emo.graphics.ViewDrawUtil;
import emo.graphics.objects.DrawingObject;
import emo.graphics.arrow.ViewHolder;

/**
 * Undo edit that swaps a drawing's state between the stored value and the current one on every
 * undo and redo.
 */
public class ToggleAction extends Edit {

	private DrawingObject drawing;
	private int state;
	private ViewHolder view;

	public ToggleAction(DrawingObject drawing, ViewHolder view) {
		this.drawing = drawing;
		// The state captured here is the one restored by the first undo.
		this.state = drawing.getState();
		this.view = view;
	}

	@Override
	public boolean undo() {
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
		drawing.setState(state);
		// After restoring, the stored state flips between 0 and 1, so repeated undo/redo
		// alternate; any other starting state becomes 0 or 1 after the first toggle.
		state = state == 0 ? 1 : 0;

		view.invalidateArea(ViewDrawUtil.getRepaintBounds(view.getComponent(), drawing, true));
	}
}

/*
 * Undoable edit that swaps a stored number with a shape's X scale, so one method serves both redo
 * and undo: each call writes the stored value and keeps the value it replaced. Before writing, it
 * stops the shape's animation state and removes the shape from the move handler.
 */
package emo.sketchapp.edit.action;

import emo.doc.action.Edit;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.anim.ElementAnimator;
import emo.sketchapp.anim.AnimationManager;
import emo.sketchapp.editor2.StyledObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Undo meta-action that swaps a stored value with a shape's X scale.
 */
public class SetShapeValueAction extends Edit {

	private int shapeId;
	/**
	 * Value written by the next call; it starts as the constructor argument. Example: stored 2.0
	 * and shape at 1.0 give shape 2.0 and stored 1.0 after redo, and undo reverses that.
	 */
	private double value;
	private SketchController editor;
	private boolean applied = false;

	public SetShapeValueAction(StyledObject shape, double scaleX, SketchController editor) {
		super();
		shapeId = shape.getCurveMode();
		value = scaleX;
		this.editor = editor;
	}
	
	@Override
	public void release() {
		if (applied) {
			editor = null;
		}
		
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		
		applied = true;
		applyValue();
		return true;
		
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		
		applied = false;
		applyValue();
		return true;
	}

	private void applyValue() {
		AnimationManager state = editor.getSnapHandler();
		StyledObject shape = editor.getDocument().getModelAt(shapeId);

		state.stopState(state.findStateFor(shape));

		ElementAnimator ha = editor.getMoveHandler();
		List targets = new ArrayList();
		targets.add(shape);
		ha.removeObjects(targets);

		double val = shape.getScaleX();
		shape.setScaleX(value);
		
		value = val;

	}

}

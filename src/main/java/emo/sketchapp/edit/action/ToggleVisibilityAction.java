/*
 * Undoable edit that flips the visible flag of each recorded shape; redo and undo both flip, so
 * two calls restore the starting state. Shapes are kept as ids and looked up through the editor's
 * document on every call.
 */
package emo.sketchapp.edit.action;

import emo.doc.action.Edit;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.editor2.StyledObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Undo meta-action to toggle visibility of a list of shapes.
 */
public class ToggleVisibilityAction extends Edit {

	/**
	 * Stays empty when the constructor gets null; a toggle then changes nothing but still posts
	 * the handler.
	 */
	private List<Integer> shapeIds = new ArrayList<Integer>();
	private SketchController editor;
	
	
	public ToggleVisibilityAction(List shapes, SketchController editor) {
		super();
		
		// The iterator is null for a null list, which ends the loop at once.
		for (Iterator<StyledObject> iter = shapes == null ? null : shapes.iterator(); iter != null && iter.hasNext();) {
			StyledObject obj = iter.next();

			shapeIds.add(obj.getCurveMode());
		}
		this.editor = editor;
	}
	
	/**
	 * Nothing is released; the editor reference is kept.
	 */
	@Override
	public void release() {

	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}

		toggleVisibility(true);
		return true;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}

		toggleVisibility(false);
		return true;
	}

	private void toggleVisibility(boolean b) {
		
		for (Iterator<Integer> iter = shapeIds.iterator(); iter.hasNext();) {
			int index = iter.next();
			
			StyledObject shape = editor.getDocument().getModelAt(index);
			
			// Flips instead of setting, so an id listed twice is flipped twice and ends unchanged.
			shape.setVisible(!shape.isVisible());
			
		}
		editor.getDocument().setHandler(AnimationUtil.obtain(shapeIds, 6));

	}

}

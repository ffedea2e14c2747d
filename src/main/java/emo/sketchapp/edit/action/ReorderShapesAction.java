/*
 * Undoable edit that relinks a parent shape's recorded children with partner shapes whose ids the
 * caller supplies through setNewIndexes. The constructor stores the parent id and the child ids.
 * setNewIndexes must be called before the first redo or undo, because both paths read newIndexes
 * at every child position they visit.
 */
package emo.sketchapp.edit.action;

import emo.doc.action.Edit;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.EditContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Shape re-ordering / re-parenting undo meta-action.
 */
public class ReorderShapesAction extends Edit {

	private int shapeId;
	private EditContext model;
	private List<Integer> childIds;
	private boolean applied = false;
	/**
	 * Partner ids matched to childIds by position; an entry must exist for each index the loops
	 * visit.
	 */
	private int[] newIndexes;

	public ReorderShapesAction(StyledObject shape, List children, EditContext model) {
		super();
		shapeId = shape.getCurveMode();
		if (children != null) {
			childIds = new ArrayList<Integer>();
			for (Iterator<StyledObject> iter = children.iterator(); iter.hasNext();) {
				StyledObject object = iter.next();
				childIds.add(object.getCurveMode());
				
			}
		}
		
		this.model = model;
	}

	@Override
	public void release() {

		if (applied) {
			childIds = null;
			newIndexes = null;
			model = null;
		}

	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		applied = true;
		reorderChildren(true);
		return true;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		applied = false;
		reorderChildren(false);
		return true;
	}

	/**
	 * @param newIndexes the newIndexes to set
	 */
	public void setNewIndexes(int[] newIndexes) {
		this.newIndexes = newIndexes;
	}

	private void reorderChildren(boolean b) {

		StyledObject model2 = model.getModelAt(shapeId);
		if (b) {
			
			// The loops run from the last child down to index 1, so the child at index 0 is not
			// visited, and a null or single-entry child list runs no iterations. Example: three
			// children visit i = 2 and then i = 1.
			for (int i = (childIds == null ? 0 : childIds.size()) - 1; i > 0; i--) {
				StyledObject model3 = model.getModelAt(childIds.get(i));
				StyledObject model4 = model.getModelAt(newIndexes[i]);
				
				// Redo passes the partner before the parent to swapStyles; undo passes the parent
				// first.
				model3.swapStyles(model4, model2);
				model2.copyStyleFrom(model3);

				model4.removeSibling(model3);
				model3.addSibling(model4);
				// getCountAt on each partner here is matched by setCount on the same id in undo.
				model.getCountAt(model4.getCurveMode());
				
				
			}

			// Only redo posts a code 2 handler for the parent; both paths then post code 6.
			model.setHandler(AnimationUtil.obtain(shapeId, 2));
		} else {
			for (int i = (childIds == null ? 0 : childIds.size()) - 1; i > 0; i--) {
				StyledObject model3 = model.getModelAt(childIds.get(i));
				StyledObject model4 = model.getModelAt(newIndexes[i]);

				model.setCount(newIndexes[i]);
				model3.swapStyles(model2, model4);
				model4.copyStyleFrom(model3);
				
				model2.removeSibling(model3);
			}
		}
		model.setHandler(AnimationUtil.obtain(shapeId, 6));
	}
}

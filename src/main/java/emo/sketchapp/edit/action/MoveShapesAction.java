/*
 * Undoable edit that moves style and sibling links of two groups of shapes between a source shape
 * and a target shape, with every shape addressed by id through the editor's document. The
 * constructor records ids only. Each redo or undo looks the shapes up again with getModelAt, so it
 * works on whatever objects hold those ids at that moment. Redo walks sourceIds and then targetIds
 * with one set of calls, undo walks them with a mirrored set, and addExcludedId marks target ids
 * that redo skips.
 */
package emo.sketchapp.edit.action;

import emo.doc.action.Edit;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.EditContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Undo meta-action that relinks shapes between a source shape and a target shape.
 */
public class MoveShapesAction extends Edit {

	/**
	 * Ids taken from sourceList; null when sourceList was null, in which case both paths skip the
	 * source pass.
	 */
	private List<Integer> sourceIds;
	private List<Integer> targetIds;
	private int targetId;
	private int sourceId;
	private SketchController editor;
	private boolean applied = false;
	/**
	 * Target ids that redo only passes to setCount instead of moving; null until addExcludedId is
	 * first called.
	 */
	private List<Integer> excludedIds;

	/**
	 * Each list element must be a StyledObject; the value its getCurveMode returns is stored as
	 * its id.
	 */
	public MoveShapesAction(SketchController editor, StyledObject source, StyledObject target, List sourceList,
			List targetList) {
		super();
		
		this.editor = editor;
		
		if (sourceList != null) {
			sourceIds = new ArrayList<Integer>();
			for (Iterator<StyledObject> iter = sourceList.iterator(); iter.hasNext();) {
				StyledObject obj = iter.next();
				
				sourceIds.add(obj.getCurveMode());
			}
		}
		
		if (targetList != null) {
			targetIds = new ArrayList<Integer>();
			for (Iterator<StyledObject> iter = targetList.iterator(); iter.hasNext();) {
				StyledObject obj = iter.next();
				
				targetIds.add(obj.getCurveMode());
			}
		}
		
		sourceId = source.getCurveMode();
		targetId = target.getCurveMode();
	}

	@Override
	public void release() {

		// Releases only in the redone state; sourceId, targetId and excludedIds are kept either
		// way.
		if (applied) {
			editor = null;
			sourceIds = null;
			targetIds = null;
		}
		
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		
		applied = true;
		moveShapes(true);
		return true;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		
		applied = false;
		moveShapes(false);
		return true;
		
	}

	private void moveShapes(boolean b) {
		
		EditContext model = editor.getDocument();
		StyledObject source = model.getModelAt(sourceId);
		StyledObject target = model.getModelAt(targetId);
		
		if (b) {

			// Redo calls setCount on the source id before any link change, and undo ends with
			// getCountAt on the same id.
			model.setCount(sourceId);
			if (sourceIds != null && sourceIds.size() > 0) {
				
				for (int i = 0, size = sourceIds.size(); i < size; i++) {
					StyledObject ob = model.getModelAt(sourceIds.get(i));
					

					// For each source shape, style is copied from source and merged back into
					// source; then the shape drops target as a sibling and target adds the shape.
					ob.copyStyleFrom(source);
					source.mergeStyleFrom(ob);
					ob.removeSibling(target);
					target.addSibling(ob);
					
				}
			}
			
			if (targetIds != null && targetIds.size() > 0) {
				
				for (int i = 0, size = targetIds.size(); i < size; i++) {
					StyledObject ob = model.getModelAt(targetIds.get(i));

					// An excluded id gets setCount and no style or link change.
					if (excludedIds != null && excludedIds.contains(ob.getCurveMode())) {
						editor.getDocument().setCount(ob.getCurveMode());
						continue;
					}
					
					// swapStyles gets target before source here; undo passes them in the opposite
					// order.
					ob.swapStyles(target, source);

					source.copyStyleFrom(ob);
					
					target.removeSibling(ob);
					ob.addSibling(target);
				}
			}

			// Redo posts one handler, code 6, for the source; undo instead posts code 2 and then
			// code 6 for the target.
			model.setHandler(AnimationUtil.obtain(sourceId, 6));

		} else {
			if (sourceIds != null && sourceIds.size() > 0) {
				
				for (int i = 0, size = sourceIds.size(); i < size; i++) {
					StyledObject ob = model.getModelAt(sourceIds.get(i));

					ob.copyStyleFrom(target);
					ob.removeSibling(source);
					target.mergeStyleFrom(ob);

				}
				// Bounds of source are reset once, after all source shapes have been handled.
				source.resetBounds();

			}
		
			if (targetIds != null && targetIds.size() > 0) {
				
				// Target shapes found among target's selected children get only getCountAt. When
				// that list is null or empty, count2 is -1, and every target shape takes the swap
				// path. Example: selected children [A] and targetIds [A, B] mean A gets getCountAt
				// and B is swapped.
				List list = target.getSelectedChildren();
				int count2 = list != null && list.size() > 0 ? list.size() : -1;
				for (int i = 0, size = targetIds.size(); i < size; i++) {
					StyledObject ob = model.getModelAt(targetIds.get(i));

					if (count2 > 0 && list.contains(ob)) {
						editor.getDocument().getCountAt(ob.getCurveMode());
						
					} else {
						
						ob.swapStyles(source, target);
						target.copyStyleFrom(ob);
					}

				}

				source.setChildList(null);

			}

			editor.getDocument().getCountAt(sourceId);

			editor.getDocument().setHandler(AnimationUtil.obtain(targetId, 2));

			editor.getDocument().setHandler(AnimationUtil.obtain(targetId, 6));
		}
	}

	/**
	 * Duplicates are appended, but contains only checks whether the id is present, so adding the
	 * same id twice has no extra effect.
	 */
	public void addExcludedId(int id) {
		if (excludedIds == null) {
			excludedIds = new ArrayList<Integer>();
		}
		excludedIds.add(id);
	}
}

/*
 * Undoable edit that records, for each given shape, its id, the ids in its index list and the ids
 * of its selected children, and then replays changes from those records. The three lists are kept
 * in step: entry i of childIdLists and parentIdLists belongs to entry i of shapeIds, with an empty
 * list where the shape had none. Undo adds and removes sibling links between each shape and its
 * recorded ids, while redo copies and merges styles between them. Redo passes false and undo
 * passes true, so the flag of applyStructure selects the undo path.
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
 * Undo meta-action that restores or removes the child and parent links of multiple shapes.
 */
public class ReplaceShapesAction extends Edit {

	private List<Integer> shapeIds;
	private EditContext model;
	/**
	 * One list per shape, holding the ids from getIndexList.
	 */
	private List<List<Integer>> childIdLists;
	/**
	 * One list per shape, holding the ids of getSelectedChildren.
	 */
	private List<List<Integer>> parentIdLists;
	private boolean applied = false;

	/**
	 * shapes must be non-null with StyledObject elements; an empty list gives empty records and a
	 * handler for no ids.
	 */
	public ReplaceShapesAction(EditContext model, List shapes) {
		super();
		shapeIds = new ArrayList<Integer>();
		childIdLists = new ArrayList<List<Integer>>();
		parentIdLists = new ArrayList<List<Integer>>();
		this.model = model;
		
		List<Integer> list = null;
		List<Integer> parents = null;
		
		for (int i = 0, size = shapes.size(); i < size; i++) {
			StyledObject shape = (StyledObject) shapes.get(i);
			// Reset for every shape, so a shape without an index list never reuses the previous
			// shape's list.
			list = null;
			
			shapeIds.add(shape.getCurveMode());
			
			List indices = shape.getIndexList();
			
			if (indices != null) {
				list = new ArrayList<Integer>();
				for (Iterator<Integer> iter = indices.iterator(); iter.hasNext();) {
					// Each index must be an Integer; a null entry throws on intValue.
					list.add(iter.next().intValue());
					
				}
			}
			
			if (list != null) {
				childIdLists.add(list);
			} else {
				childIdLists.add(new ArrayList<Integer>());
			}
			
			List selected = shape.getSelectedChildren();
			if (selected != null) {
				parents = new ArrayList<Integer>();
				for (Iterator<StyledObject> iter = selected.iterator(); iter.hasNext();) {
					StyledObject object = iter.next();
				
					parents.add(object.getCurveMode());
				}
				parentIdLists.add(parents);	
			} else {
				parentIdLists.add(new ArrayList<Integer>());
			}
		}
		
		// A handler with code 1 is posted for all recorded ids as soon as the edit is built,
		// before any undo or redo.
		model.setHandler(AnimationUtil.obtain(shapeIds, 1));
		
	}

	@Override
	public void release() {

		// Records are dropped only in the redone state.
		if (applied) {
			shapeIds = null;
			childIdLists = null;
			parentIdLists = null;	
		}
		
	}

	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		
		applied = true;
		applyStructure(false);
		return true;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		
		applied = false;
		applyStructure(true);
		return true;
		
	}

	private void applyStructure(boolean b) {
		
		List<Integer> ids = null;
		
		if (b) {
			// All child passes run first, for every shape, and the parent passes follow.
			for (int i = 0; i < shapeIds.size(); i++) {
				
				// The return value is unused; the call pairs with setCount on the redo path.
				model.getCountAt(shapeIds.get(i));
				StyledObject canvas = model.getModelAt(shapeIds.get(i));
				
				ids = childIdLists.get(i);
				if (ids != null && ids.size() > 0) {
					for (Iterator<Integer> iter = ids.iterator(); iter.hasNext();) {
						int j = iter.next().intValue();
						
						StyledObject fl = model.getModelAt(j);
						// For a child id, the child drops the shape and the shape adds the child;
						// in the parent pass below, the parent adds the shape and the shape drops
						// the parent.
						fl.removeSibling(canvas);
						canvas.addSibling(fl);
					}
				}
			}
			
			// parentIdLists has the same size as shapeIds, so shapeIds.get(i) stays in range.
			for (int i = 0; i < parentIdLists.size(); i++) {
				
				StyledObject canvas = model.getModelAt(shapeIds.get(i));
				
				ids = parentIdLists.get(i);
				if (ids != null && ids.size() > 0) {
					for (Iterator<Integer> iter = ids.iterator(); iter.hasNext();) {
						int j = iter.next().intValue();
						
						StyledObject fl = model.getModelAt(j);
						
						fl.addSibling(canvas);
						canvas.removeSibling(fl);
						
					}
				}
			}
		} else {
			for (int i = 0; i < shapeIds.size(); i++) {
				
				model.setCount(shapeIds.get(i));
				
				StyledObject canvas = model.getModelAt(shapeIds.get(i));
				
				ids = childIdLists.get(i);
				if (ids != null && ids.size() > 0) {
					for (Iterator<Integer> iter = ids.iterator(); iter.hasNext();) {
						int j = iter.next().intValue();
						
						StyledObject pref = model.getModelAt(j);						
						// Child entries copy from the shape and the shape merges from them; the
						// parent pass below uses the opposite order, merging into the parent and
						// copying into the shape.
						pref.copyStyleFrom(canvas);	
						canvas.mergeStyleFrom(pref);
					}
				}


			}
			
			for (int i = 0; i < parentIdLists.size(); i++) {
				
				StyledObject canvas = model.getModelAt(shapeIds.get(i));
				
				ids = parentIdLists.get(i);
				if (ids != null && ids.size() > 0) {
					for (Iterator<Integer> iter = ids.iterator(); iter.hasNext();) {
						int j = iter.next().intValue();
						
						StyledObject pref = model.getModelAt(j);
						pref.mergeStyleFrom(canvas);
						canvas.copyStyleFrom(pref);
					}
				}

			}			
		}
	}

}

/*
 * Records, by object id, which styled objects were added to and removed from a SketchController
 * selection. Undo shows the added ids and redo shows the removed ones, both through applyIds. die
 * empties both lists only after an undo.
 */
package emo.sketchapp.edit.action;

import emo.doc.undo.CompoundEditAction;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.editor2.StyledObject;

import java.util.ArrayList;
import java.util.List;

public class SelectionAction extends CompoundEditAction {

	private static final long serialVersionUID = -7757355657100011062L;
	private SketchController page;
	private List<Integer> addedIds = new ArrayList<Integer>();
	private List<Integer> removedIds = new ArrayList<Integer>();
	private boolean applied = false;
	

	public SelectionAction(SketchController page, List adds, List removes) {
		this.page = page;
		
		// Null or empty lists leave the id list empty, and applyIds then passes on an empty
		// element list.
		if(adds != null && adds.size() > 0) {
		   for(StyledObject add : (List<StyledObject>)adds) {
			   this.addedIds.add(add.getObjectId());
		   }
		}
		
		if(removes != null && removes.size() > 0) {
			for(StyledObject remove : (List<StyledObject>)removes) {
				this.removedIds.add(remove.getObjectId());
			}
		}
	}

	@Override
	public boolean undo() {
		if(!super.undo()) return false;
		applied = true;
		applyIds(addedIds);
		return true;
	}

	@Override
	public boolean redo() {
		if(!super.redo()) return false;
		applied = false;
		applyIds(removedIds);
		return true;
	}

	@Override
	public void die() {
		if(!applied) return;
		if(addedIds != null) {
			addedIds.clear();
			addedIds = null;
		}
		if(removedIds != null) {
			removedIds.clear();
			removedIds = null;
		}
	}
	
	/**
	 * Objects are looked up by id on each call, so only ids are kept between calls.
	 */
	private void applyIds(List<Integer> ids) {
		page.getDocument().setHandler(AnimationUtil.obtain(ids, 6));
		page.refresh();
		List toDraw = new ArrayList();
		for(int id : ids) {
			toDraw.add(page.getDocument().getModelAt(id));
		}
		page.setElements(page.toElements(toDraw), false);
	}
	
	/**
	 * Ids are appended without a duplicate check, so the same id can appear twice.
	 */
	public void recordAdded(StyledObject style) {
		addedIds.add(style.getObjectId());
	}
	
	public void recordAdded(List<ISketchObj> styles) {
		// The double cast lets an ISketchObj list be walked as StyledObject, and an element of
		// another type throws ClassCastException.
		for(StyledObject style : (List<StyledObject>)(List)styles) {
			addedIds.add(style.getObjectId());
		}
	}
	
	public void recordRemoved(StyledObject style) {
		removedIds.add(style.getObjectId());
	}
	
	public void recordRemoved(List<ISketchObj> styles) {
		for(StyledObject style : (List<StyledObject>)(List)styles) {
			removedIds.add(style.getObjectId());
		}
	}

}

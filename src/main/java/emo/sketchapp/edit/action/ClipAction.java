/*
 * Removes a drawing object from, or returns it to, a ShapeList page, and keeps the detached object
 * in savedObject while the model slot for key 49 at its index is empty. Modes 0 and 2 remove on
 * undo and restore on redo, while mode 1 does the reverse and, unless state is 2, detaches in the
 * constructor. applyState handles both directions and then marks the active page view as changed.
 */
package emo.sketchapp.edit.action;

import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.doc.action.Edit;
import emo.sketchapp.clip.ShapeList;
import emo.system.ControlSystem;

public class ClipAction extends Edit {
	int layerIndex;
	int index;
	ShapeList page;
	int mode;
	int state;
	DrawingObject savedObject;
	private boolean applied = false;

	public ClipAction(int mode, int state, ShapeList page, int currentLayerIndex, int objectIndex) {
		this.layerIndex = currentLayerIndex;
		this.index = objectIndex;
		this.page = page;
		this.mode = mode;
		this.state = state;
		// Detaching here gives the first mode 1 undo an object to put back.
		if(mode == 1 && state != 2) {
			this.savedObject = (DrawingObject)page.getModel().getObject(49, index);
			page.getModel().setObject(49, index, null);
		}
	}
	
	@Override
	public boolean undo() {
		if(!super.undo()) return false;
		// applied is true only while the last step was undo, and that is the only case in which
		// die disposes savedObject.
		applied = true;
		applyState(true);
		return true;
	}

	@Override
	public boolean redo() {
		if(!super.redo()) return false;
		applied = false;
		applyState(false);
		return true;
	}

	@Override
	public void die() {
		if(!applied) return;
		page = null;
		if(savedObject != null && savedObject.getModel() != null) {
			savedObject.clear(savedObject.getModel(), 49, savedObject.getModel().getIndex());
			savedObject.dispose();
			savedObject = null;
		}
	}

	private void applyState(boolean isUndo) {
		if(mode == 0 || mode == 2) {
			if(isUndo) {
				// Only mode 0 also detaches the object; mode 2 changes just the id list and leaves
				// the object in the model.
				page.removeId(index);
				if(mode == 0) {
					savedObject = (DrawingObject)page.getModel().getObject(49, index);
					if(savedObject != null) {
						page.getModel().setObject(49, index, null);
						if(savedObject != null) {
							savedObject.markRemoved(page.getModel().getRoot().getBook(), page.getModel(), 49, savedObject.getAttributes(), true, 0);
						}
					}
				}
			} else {
				// The reference is dropped once the model owns the object again.
				if(savedObject != null && mode == 0) {
					page.getModel().setObject(49, index, savedObject);
					if(savedObject != null) {
						savedObject.markRemoved(page.getModel().getRoot().getBook(), page.getModel(), 49, savedObject.getAttributes(), false, 0);
					}
					savedObject = null;
				}
				// The id returns at layerIndex only if the model holds an object at index.
				if(page.getModel().getObject(49, index) != null) {
					page.insertIdAt(layerIndex, index);
				}
			}
		} else if(mode == 1) {
			if(isUndo) {
				// With state 2 nothing was detached, so only the id list changes.
				if(this.state != 2) {
					page.getModel().setObject(49, index, savedObject);
					if(savedObject != null) {
						savedObject.markRemoved(page.getModel().getRoot().getBook(), page.getModel(), 49, savedObject.getAttributes(), false, 0);
					}
					savedObject = null;
				}
				if(page.getModel().getObject(49, index) != null) {
					page.insertIdAt(layerIndex, index);
				}
			} else {
				page.removeId(index);
				if(this.state != 2) {
					savedObject = (DrawingObject)page.getModel().getObject(49, index);
					page.getModel().setObject(49, index, null);
					if(savedObject != null) {
						savedObject.markRemoved(page.getModel().getRoot().getBook(), page.getModel(), 49, savedObject.getAttributes(), true, 0);
					}
				}
			}
		}
		ViewHolder viewHolder = ControlSystem.getActiveView();
		if(viewHolder != null) {
			if(viewHolder.getPageView().isActive() && viewHolder.getCurrent() == null) {
				viewHolder.reset();
			}
			viewHolder.getPageView().setActive(false);
			viewHolder.getPageView().setChanged(true);
		}
	}

}

package emo.sketchapp.edit.action;

import emo.doc.action.Edit;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.EditContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Undo meta-action that links or unlinks a shape with its child and parent shapes.
 */
public class WrapShapeAction extends Edit {

	private int shapeId;
	private EditContext model;
	/**
	 * 0 links the recorded children and parents; 2 links one shape taken from the second
	 * constructor; any other value makes applyWrap do nothing.
	 */
	private int mode;
	private boolean applied = false;
	private List<Integer> childIds;
	private List<Integer> siblingIds;

	
	public WrapShapeAction(int b, EditContext model, int id) {
		super();
		
		shapeId = id;
		StyledObject selectedObject = model.getModelAt(id);
		
		// Child and sibling ids are copied at construction time, so later changes to the shape do
		// not alter what undo and redo replay.
		if (selectedObject.getIndexList() != null) {
			childIds = new ArrayList<Integer>();
			for (Iterator iter = selectedObject.getIndexList().iterator(); iter.hasNext();) {
				Integer oid = (Integer) iter.next();
				
				childIds.add(oid);
			}
		}

		List list = selectedObject.getSelectedChildren();
		if (list != null) {
			siblingIds = new ArrayList<Integer>();
			for (Iterator<StyledObject> iter = list.iterator(); iter.hasNext();) {
				StyledObject object = iter.next();
				
				siblingIds.add(object.getCurveMode());
			}
		}
		
		this.model = model;
		mode = b;
		model.setHandler(AnimationUtil.obtain(selectedObject, 1));
	}

	/**
	 * Mode 2 records only the single given shape as a sibling; childIds stays null.
	 */
	public WrapShapeAction(EditContext model, int id, StyledObject data) {
		super();
		
		shapeId = id;
		
		siblingIds = new ArrayList<Integer>();
		siblingIds.add(data.getCurveMode());
		
		this.model = model;
		mode = 2;
	}

	@Override
	public void release() {

		// The stored shape copy under type 112 is cleared only after undo, then the model
		// reference is dropped.
		if (applied) {
			if (model != null && model.getPaintStyle() != null) {
				if (model.getPaintStyle().getObject(112, shapeId) != null) {
					SketchShape shell = (SketchShape) model.getPaintStyle().getObject(112, shapeId);
					
					if (shell != null) {
						shell.clear(model.getPaintStyle(), 112, model.getPaintStyle().getCurrentIndex());
						shell = null;
					}
				}
				model = null;
			}
		}
	}
	
	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		applied = false;
		applyWrap(false);
		return true;	
		
	}

	/**
	 * The shape was put in when the edit was made: undo takes it out and unlinks it, redo puts it
	 * back and links it again.
	 */
	@Override
	public boolean undo() {		
		if (!super.undo()) {
			return false;
		}
		applied = true;
		
		applyWrap(true);
		return true;
	}

	private void applyWrap(boolean b) {
		if (mode == 0 || mode == 2) {

			StyledObject selectedObject = model.getModelAt(shapeId);

			if (b) {
				if (mode == 2) {

					// Mode 2 relies on siblingIds holding exactly the one id set by the second
					// constructor.
					StyledObject parentObject = model.getModelAt(siblingIds.get(0));

					parentObject.addSibling(selectedObject);
					selectedObject.removeSibling(parentObject);
				} else {

					// The return value is unused; the call runs before relinking, matching
					// setCount on the undo path.
					model.getCountAt(shapeId);
					if (childIds != null) {

						for (Iterator iter = childIds.iterator(); iter.hasNext();) {
							int id = ((Integer) iter.next()).intValue();
							StyledObject flow2 = model.getModelAt(id);
							
							flow2.removeSibling(selectedObject);
							selectedObject.addSibling(flow2);

						}
					}
					if (siblingIds != null) {

						for (Iterator iter = siblingIds.iterator(); iter.hasNext();) {
							int id = ((Integer) iter.next()).intValue();
							StyledObject pref2 = model.getModelAt(id);
							
							pref2.addSibling(selectedObject);
							selectedObject.removeSibling(pref2);

						}
					}
				}
			} else {
				if (mode == 2) {
					StyledObject pref2 = model.getModelAt(siblingIds.get(0));
					pref2.mergeStyleFrom(selectedObject);
					selectedObject.copyStyleFrom(pref2);
				} else {
					model.setCount(shapeId);
					if (childIds != null) {
						// Bounds are reset before children are re-merged, and only when child ids
						// were recorded.
						selectedObject.resetBounds();

						for (Iterator iter = childIds.iterator(); iter.hasNext();) {
							int id = ((Integer) iter.next()).intValue();
							StyledObject flow2 = model.getModelAt(id);

							flow2.copyStyleFrom(selectedObject);
							selectedObject.mergeStyleFrom(flow2);

						}
					}
					if (siblingIds != null) {

						for (Iterator iter = siblingIds.iterator(); iter.hasNext();) {
							int id = ((Integer) iter.next()).intValue();
							StyledObject pref2 = model.getModelAt(id);

							pref2.mergeStyleFrom(selectedObject);
							selectedObject.copyStyleFrom(pref2);

						}
					}
				}
			}
		}
	}

}

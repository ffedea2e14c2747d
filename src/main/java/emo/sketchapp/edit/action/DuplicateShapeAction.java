/*
 * Undoable edit that swaps the shape stored under sourceShapeId with a saved copy and then relinks
 * the replacement to the links the outgoing shape had. The constructor saves a copy in the store
 * found as item 14 of the document root. Each redo or undo runs the same swap: it saves the shape
 * currently in the document, puts back the earlier copy, and keeps the new save for next time, so
 * successive calls alternate between two states. Only redo also reparents the shapes listed in
 * extraIds onto the replacement.
 */
package emo.sketchapp.edit.action;

import emo.doc.action.Edit;
import emo.doc.AngleUnit;
import emo.kernel.AttrOps;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.EditContext;
import emo.common.data.ObjectName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Swaps a shape with a stored copy of itself, keeping its links to other shapes
 * and optionally linking extra shapes to it.
 */
public class DuplicateShapeAction extends Edit {

	/**
	 * Object returned by model.getPaintStyle() at construction; copies are read from it and
	 * written into it under type 112.
	 */
	private AngleUnit document;
	/**
	 * Secondary store that holds the saved copy named by copyId.
	 */
	private AngleUnit style;
	private int sourceShapeId;
	private EditContext model;
	/**
	 * Id inside style of the copy that the next redo or undo puts back; after each swap it is
	 * replaced by the id of the shape just taken out.
	 */
	private int copyId;
	/**
	 * True after redo and false after undo; release drops references only when it is true.
	 */
	private boolean applied;
	/**
	 * Ids of shapes reparented onto the replacement on redo; null when the list constructor
	 * received a null or empty list.
	 */
	private List<Integer> extraIds;
	/**
	 * When false, each swap carries the outgoing shape's fill colour reference over to its
	 * replacement.
	 */
	private boolean attached = true;

	public DuplicateShapeAction(EditContext model, StyledObject source) {
		this(model, source, false);
	}
	
	public DuplicateShapeAction(EditContext model, StyledObject source, boolean b) {
		super();

		applied = false;
		this.model = model;
		// Shapes are identified by the int returned from getCurveMode, and the swap writes that id
		// back onto the replacement.
		this.sourceShapeId = source.getCurveMode();
		this.document = model.getPaintStyle();
		
		attached = b;
		
		style = this.document.getRoot().findItem(14);
		
		// Saved before any redo, so the first redo puts back the shape as it was at construction.
		copyId = AttrOps.copyObject(this.document, 112, sourceShapeId,
				this.style, 112, -1, 268435456);
		
	}

	public DuplicateShapeAction(EditContext model, StyledObject source, List extraList) {
		// Delegates with attached set to false, so every swap from this constructor carries the
		// fill reference over.
		this(model, source, false);
		
		// A null or empty list leaves extraIds null, which redo treats as no extra shapes; a null
		// element throws when it is unboxed to int.
		if (extraList != null && extraList.size() > 0) {
			extraIds = new ArrayList<Integer>();
			for (Iterator<Integer> iter = extraList.iterator(); iter.hasNext();) {
				int id = iter.next();
				extraIds.add(id);
				
			}
		}
		
	}
	
	@Override
	public void release() {

		// References are dropped only in the redone state; an undone edit keeps them.
		if (applied) {
			model = null;
			this.document = null;
			this.style = null;
		}
		
	}
	
	@Override
	public boolean redo() {
		if (!super.redo()) {
			return false;
		}
		applied = true;
		duplicate(true);
		return true;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) {
			return false;
		}
		applied = false;
		duplicate(false);
		
		return true;
	}


	private void duplicate(boolean b) {
		// Saves the shape now in the document first; this id becomes the next copyId, so the
		// following call restores what this call replaces.
		int sourceID = AttrOps.copyObject(this.document, 112, sourceShapeId,
				this.style, 112, -1, 268435456);
		
		
		SketchShape sourceFlow = (SketchShape) model.getPaintStyle().getObject(112,
				sourceShapeId);
		ObjectName sourceBrush = sourceFlow.getFillColorRef();
		// Copies the saved state back into the document under a fresh id, perid, and then reads it
		// back as a SketchShape.
		int perid = AttrOps.copyObject(this.style, 112, copyId, this.document, 112,
				-1, 268435456);
		SketchShape copied = (SketchShape) this.document
				.getObject(112, perid);
		copied.setCurveMode(perid);		
		
		List llf = new ArrayList(); 
		llf.add(sourceFlow);
		llf.add(copied);
		
		// Links are read from the outgoing shape before it leaves the document, because after the
		// swap only the replacement is reachable under this id.
		List children = sourceFlow.getChildren();
		List parents = sourceFlow.getSelectedChildren();
		List grandchildren = sourceFlow.getAllChildren();
		
		// The slot is cleared before the replacement is stored under the same id.
		model.getPaintStyle()
		.setObject(112,
				sourceShapeId, null);			
		model.getPaintStyle()
		.setObject(112,
				sourceShapeId, copied);
			
		// The replacement takes over the original id, so lookups by sourceShapeId reach it from
		// now on.
		copied.setCurveMode(sourceShapeId);
		
		if (sourceBrush != null && !attached) {
			copied.setFillColorRef(sourceBrush);
		}	
		
		// For children, each child is passed first and the replacement second; for selected
		// children the order is reversed; every entry of the full child list is adopted. Null
		// lists are skipped.
		if(children != null){
			for (int i = 0; i < children.size(); i++) {
				SketchUtils.reparentNode((StyledObject)children.get(i), copied);
			}
		}
		
		if(parents != null){
			for (int k = 0; k < parents.size(); k++) {
				SketchUtils.reparentNode(copied, (StyledObject)parents.get(k));
			}
		}
		
		if(grandchildren != null){
			for (int k = 0; k < grandchildren.size(); k++) {
				SketchUtils.adoptNode((StyledObject)grandchildren.get(k), copied);
			}
		}
		
		// Extra shapes are linked only when b is true, that is, on redo; the replacement's bounds
		// are reset before they are added.
		if (extraIds != null && extraIds.size() > 0 && b) {
			copied.resetBounds();
			
			for (Iterator iter = extraIds.iterator(); iter.hasNext();) {
				int fid = ((Integer) iter.next()).intValue();
				
				StyledObject src = model.getModelAt(fid);
				SketchUtils.reparentNode(src, copied);
								
			}
	
		}
		
		// Clears the temporary entry under perid now that the replacement lives under
		// sourceShapeId.
		model.getPaintStyle()
		.setObject(112,
				perid, null);
		
		
		this.copyId = sourceID;
		
		// Posts a handler with code 6 for the shape once the swap is complete.
		model.setHandler(AnimationUtil.obtain(sourceShapeId, 6));

		
	}

}

/*
 * Saves, for each shape, the ids of its children and of its getAllChildren entries, so undo can
 * rebuild those links and redo can break them. Undo calls setCount for every id, then reparents
 * the stored children onto each shape and adopts the stored entries. Redo unlinks each current
 * child and each id from getIndexes, then resets the shape. Both directions end with page.flush.
 */
package emo.sketchapp.edit.action;

import emo.doc.action.Edit;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.geoobj.SketchSelection;
import emo.sketchapp.geoobj.SketchShape;
import emo.sketchapp.editor2.StyledObject;

import java.util.ArrayList;
import java.util.List;

public class LinkShapesAction extends Edit {
	private List<Integer> ids = new ArrayList<Integer>();
	private SketchSelection page;
	private int[][] childIndexes;
	private int[][] parentIndexes;
	/**
	 * applied starts true, so die releases the shapes unless the last step was undo.
	 */
	private boolean applied = true;
	
	public LinkShapesAction(SketchSelection page, List nodes) {
		this.page = page;
		if(nodes != null) {
			//get child pool size.
			int maxSize = 0;
			for(int i=0;i <nodes.size();i ++) {
				List children = ((StyledObject)nodes.get(i)).getChildren();
				if(children != null && children.size() > maxSize) maxSize = children.size();
			}
			//initial
			childIndexes = new int[nodes.size()][maxSize];
			// Rows stay null for shapes without entries, and linkShapes skips those.
			parentIndexes = new int[nodes.size()][];
			
			for(int i=0;i <nodes.size();i ++) {
				ids.add(((SketchShape)nodes.get(i)).getObjectId());
				//store child id+1
				List children = ((StyledObject)nodes.get(i)).getChildren();
				if(children != null) {
					for(int j=0;j <children.size();j ++) {
						// Ids are stored plus one so that 0 marks an empty slot: id 0 is kept as
						// 1, and linkShapes subtracts the one again.
						childIndexes[i][j] = ((SketchShape)children.get(j)).getObjectId()+1;
					}
				}
				//store parents id+1
				List parents = ((StyledObject)nodes.get(i)).getAllChildren();
				if(parents != null && parents.size() > 0) {
					parentIndexes[i] = new int[parents.size()];
					for(int j=0;j <parents.size();j ++) {
						parentIndexes[i][j] = ((SketchShape)parents.get(j)).getObjectId()+1;
					}
				}
			}
		}
	}
	
	@Override
	public boolean undo() {
		if(!super.undo()) return false;
		applied = false;
		linkShapes(true);
		return true;
	}

	@Override
	public boolean redo() {
		if(!super.redo()) return false;
		applied = true;
		linkShapes(false);
		return true;
	}
	
	@Override
	public void die() {
		if(!applied) return;
		if(ids != null) {
			for(int id : ids) {
				if(page != null && page.getPaintStyle() != null) {
					// Each shape still found by id is cleared from the paint style with key 112
					// and then released.
					StyledObject node = page.getModelAt(id);
					if(node != null) {
						((SketchShape)node).clear(page.getPaintStyle(), 112, page.getPaintStyle().getIndex());
						((SketchShape)node).release();
						node = null;
					}
				}
			}
			ids = null;
		}
		childIndexes = null;
		parentIndexes = null;
		page = null;
	}

	private void linkShapes(boolean isUndo) {
		if(isUndo == true) { //link.
			for(int i=0;i <ids.size();i ++) page.setCount(ids.get(i));
			for(int i=0;i <ids.size();i ++) {
				StyledObject current = page.getModelAt(ids.get(i));
				int [] childIds = childIndexes[i];
				for(int j=0;j <childIds.length;j ++) {
					if(childIds[j] > 0) {
						// Zero slots are skipped, and stored ids are resolved through the paint
						// style with key 112.
						SketchUtils.reparentNode((StyledObject)page.getPaintStyle().getObject(112, childIds[j]-1), current);
					}
				}
				int [] parentIds = parentIndexes[i];
				if(parentIds != null) {
					for(int j=0;j <parentIds.length;j ++) {
						if(parentIds[j] > 0) {
							SketchUtils.adoptNode((StyledObject)page.getPaintStyle().getObject(112, parentIds[j]-1), current);
						}
					}
				}
			}
		} else {
			for(int i=0;i <ids.size();i ++) {//unlink
				StyledObject currentNode = page.getModelAt(ids.get(i));
				List children = currentNode.getChildren();
				if(children != null) {
					// The child ids are copied first, so linkNodes runs over a fixed snapshot
					// rather than the live child list.
					List<Integer> childIds = new ArrayList<Integer>();
					for(StyledObject child : (List<StyledObject>)children) {
						childIds.add(child.getObjectId());
					}
					for(int id : childIds) {
						SketchUtils.linkNodes(currentNode, page.getModelAt(id));
					}
				}
				List parents = currentNode.getIndexes();
				if(parents != null) {
					List<Integer> parentIds = new ArrayList<Integer>();
					for(Integer parent : (List<Integer>)parents) {
						parentIds.add(parent);
					}
					for(int id : parentIds) {
						// Here the looked-up node is the first argument and the current shape the
						// second, the reverse of the child loop.
						SketchUtils.linkNodes(page.getModelAt(id), currentNode);
					}
				}
				
				currentNode.resetBounds();
				currentNode.updateLayout();
				currentNode.clearSelection();
				page.getCountAt(ids.get(i));
			}
		}
		
		page.flush();
	}
	

}

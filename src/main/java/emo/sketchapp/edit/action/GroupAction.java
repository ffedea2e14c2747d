/*
 * Holds a group node and its children by object id and switches them between two arrangements.
 * Undo copies and merges styles between each child and the group, restores the saved style id and
 * takes back any nudge. Redo makes each child a sibling of the group, sets style id 0 and shifts
 * the group. Both directions end with an animation handler for the group.
 */
package emo.sketchapp.edit.action;

import emo.doc.action.Edit;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.EditContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Undoable group edit.
 */
public class GroupAction extends Edit {
	private int parentId;
	private List<Integer> childIds;
	private EditContext model;
	private int groupStyleId;
	private boolean applied = false;
	private int nudgeX, nudgeY;
	private boolean nudged = false;

	public GroupAction(StyledObject groupNode, List children, EditContext model) {
		this.parentId = groupNode.getObjectId();
		// Null children leave childIds null, and applyGroup counts that as zero children.
		if(children != null) {
			childIds = new ArrayList<Integer>();
			for(StyledObject child : (List<StyledObject>)children) {
				childIds.add(child.getObjectId());	
			}
		}
		this.model = model;
		this.groupStyleId = groupNode.getStyleId();
	}
	
	@Override
	public boolean undo() {
		if(!super.undo()) return false;
		applied = true;
		applyGroup(true);
		return true;
	}

	@Override
	public boolean redo() {
		if(!super.redo()) return false;
		applied = false;
		applyGroup(false);
		return true;
	}

	@Override
	public void die() {
		// The ids and the model are dropped only after an undo.
		if(!applied) return;
		childIds = null;
		model = null;
	}
	
	private void applyGroup(boolean mode) {
		StyledObject pNode = model.getModelAt(parentId);
		if(mode) { //grouped.
			for (int i = 0, size = (childIds == null ? 0 : childIds.size());i < size;i ++) {
				StyledObject chidNode = model.getModelAt(childIds.get(i));
				chidNode.copyStyleFrom(pNode);
				pNode.mergeStyleFrom(chidNode);
			}
			pNode.setStyleId(groupStyleId);
			if(nudged) model.moveModel(pNode, -nudgeX, -nudgeY);
		} else {
			for(int i=0,size=(childIds==null?0:childIds.size());i <size;i ++) {
				StyledObject chidNode = model.getModelAt(childIds.get(i));
				chidNode.removeSibling(pNode);
				pNode.addSibling(chidNode);
			}
			// Style id 0 is set on redo, while undo restores groupStyleId.
			pNode.setStyleId(0);
			// nudge the node by a small random offset
			if(!nudged) {
				// The offset is drawn once, on the first redo, and then reused, so every redo
				// shifts by the same amount, with each part from 0 to 19.
				nudgeX = (int)(Math.random() * 20);
				nudgeY = (int)(Math.random() * 20);
				nudged = true;
			}
			model.moveModel(pNode, nudgeX, nudgeY);
		}
		model.setHandler(AnimationUtil.obtain(pNode, 6));
	}
}

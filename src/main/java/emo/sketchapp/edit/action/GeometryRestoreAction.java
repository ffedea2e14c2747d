/*
 * Saves the opacity, rotation, radius and scaleX of several styled objects, keyed by object id,
 * and swaps them with the live values on both undo and redo. Each swap keeps the values it
 * overwrote, so one routine serves both directions. Each swap ends by giving the document an
 * animation handler for the ids.
 */
package emo.sketchapp.edit.action;

import emo.doc.action.Edit;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.editor2.StyledObject;

import java.util.ArrayList;
import java.util.List;

public class GeometryRestoreAction extends Edit {
	private List<Integer> ids = new ArrayList<Integer>();
	private List<Float> startX;
	private List<Float> startY;
	private List<Float> startWidth;
	private List<Double> startAngle;
	private SketchController page;

	public GeometryRestoreAction(List currentNodes, SketchController pageModel) {
		for(StyledObject node : (List<StyledObject>)currentNodes) {
			this.ids.add(node.getObjectId());
		}
		this.page = pageModel;
		startX = new ArrayList<Float>();
		startY = new ArrayList<Float>();
		startWidth = new ArrayList<Float>();
		startAngle = new ArrayList<Double>();
		// startX, startY, startWidth and startAngle hold opacity, rotation, radius and scaleX, in
		// that order.
		for(StyledObject startNode : (List<StyledObject>)currentNodes) {
			this.startX.add(startNode.getOpacity());
			this.startY.add(startNode.getRotation());
			this.startWidth.add(startNode.getRadius());
			this.startAngle.add(startNode.getScaleX());
		}
	}
	
	@Override
	public boolean undo() {
		if(!super.undo()) return false;
		swapGeometry(true);
		return true;
	}

	@Override
	public boolean redo() {
		if(!super.redo()) return false;
		swapGeometry(false);
		return true;
	}

	@Override
	public void die() {}
	
	private void swapGeometry(boolean isCancel) {
		List<Float> endX = new ArrayList<Float>();
		List<Float> endY = new ArrayList<Float>();
		List<Float> endWidth = new ArrayList<Float>();
		List<Double> endAngle = new ArrayList<Double>();
		
		// Example: with stored opacity 0.5 and the node at 1.0, the node becomes 0.5 and 1.0 is
		// kept, so the next call restores 1.0.
		for(int i=0,size=ids.size();i <size;i ++) {
			StyledObject currentNode = page.getDocument().getModelAt(ids.get(i));
			
			endX.add(currentNode.getOpacity());
			currentNode.setOpacity(startX.get(i));
			
			endY.add(currentNode.getRotation());
			currentNode.setRotation(startY.get(i));
			
			endWidth.add(currentNode.getRadius());
			currentNode.setRadius(startWidth.get(i));
			
			endAngle.add(currentNode.getScaleX());
			currentNode.setScaleX(startAngle.get(i));
			
		}
		
		// Keeping the overwritten values is what lets the next call reverse this one.
		startX = endX;
		startY = endY;
		startWidth = endWidth;
		startAngle = endAngle;
		
		page.getDocument().setHandler(AnimationUtil.obtain(ids, 6));
	}
}

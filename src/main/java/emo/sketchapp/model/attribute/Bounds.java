/*
 * Mutable rectangle given as integer left, top, width and height, paired with an optional list of
 * ISketchObj.
 */
package emo.sketchapp.model.attribute;

import emo.sketchapp.isketch.ISketchObj;

import java.util.List;

public class Bounds {

	/**
	 * The no-argument constructor keeps the 3 by 3 defaults; the four-argument constructor
	 * overwrites all four values.
	 */
	private int left, top, width = 3, height = 3;
	private List<ISketchObj> objects;
	
	public Bounds(){
	}
	
	public Bounds(int x, int y, int w,int h){
		left = x;
		top = y;
		width = w;
		height = h;
	}
	
	public int getTop() {
		return top;
	}
	public void setTop(int top) {
		this.top = top;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getLeft() {
		return left;
	}
	public void setLeft(int left) {
		this.left = left;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public List<ISketchObj> getObjects() {
		return objects;
	}
	/**
	 * Stores the caller's list reference; getObjects returns null until this has been called.
	 */
	public void setObjects(List<ISketchObj> objects) {
		this.objects = objects;
	}
	
	
}

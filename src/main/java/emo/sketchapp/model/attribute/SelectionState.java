/*
 * Holds an integer index and an active flag whose value is copied from pendingActive when it is
 * read.
 */
package emo.sketchapp.model.attribute;

public class SelectionState {
	
	private int index; // 索引
	private boolean active; // 是否有效
	private boolean pendingActive; // 计算后赋值

	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public boolean isActive() {
		// Copies pendingActive into active on each call and returns the result.
		active = pendingActive;
		return active;
	}
	
	
	
}

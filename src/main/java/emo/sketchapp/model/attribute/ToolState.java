/*
 * Tool state made of selectable and editable flags, a maximum height and an integer mode. isActive
 * is true when either flag is set, and setSelectableAndEditable sets both flags together.
 */
package emo.sketchapp.model.attribute;

public class ToolState {
	
	private boolean active, editable, selectable;
	private int maxHeight = 500, mode; // 模式
	
	public boolean isActive() {
		if(selectable || editable)
			active = true;
		else
			active = false;
		return active;
	}

	public void setSelectableAndEditable(boolean value) {
		this.selectable = value;
		this.editable = value;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Restores maxHeight to 500 and mode to 0 but keeps both flags, so the result of isActive does
	 * not change.
	 */
	public void reset(){
		maxHeight = 500;
		mode = 0;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	
}

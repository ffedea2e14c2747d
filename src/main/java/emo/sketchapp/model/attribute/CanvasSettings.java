/*
 * Canvas configuration: two double offsets, a maximum width and six boolean flags. isAnyFlag
 * summarizes four of the flags (hidden, readOnly, selectable, editable), and setAllFlags sets
 * exactly those four; initialized and dirty are outside both. reset restores the offsets, maxWidth
 * and initialized to their starting values and does not touch any other flag.
 */
package emo.sketchapp.model.attribute;

public class CanvasSettings {
	
	/**
	 * These starting values are repeated in reset; if one place changes without the other, a reset
	 * canvas will differ from a new one.
	 */
	private double offsetX = -12.832, offsetY = 12.832;
	private int maxWidth = 600;
	
	private boolean anyFlag;
	
	private boolean hidden; // 是否隐藏
	private boolean readOnly; // 是否只读
	private boolean selectable; // 是否可选
	private boolean editable; // 是否可编辑
	private boolean initialized = true; // 是否已初始化
	private boolean dirty; // 是否有效
	
	public boolean isAnyFlag() {
		// Worked out again on each call; for example, only editable set gives true, while dirty
		// alone gives false.
		if(hidden || readOnly || selectable || editable)
			anyFlag = true;
		else
			anyFlag = false;
		return anyFlag;
	}
	public void setAllFlags(boolean flag) {
		this.hidden = flag;
		this.readOnly = flag;
		this.selectable = flag;
		this.editable = flag;
	}
	public double getOffsetX() {
		return offsetX;
	}
	public void setOffsetX(double offsetX) {
		this.offsetX = offsetX;
	}
	public boolean isHidden() {
		return hidden;
	}
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	public double getOffsetY() {
		return offsetY;
	}
	public void setOffsetY(double offsetY) {
		this.offsetY = offsetY;
	}
	public boolean isReadOnly() {
		return readOnly;
	}
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	public int getMaxWidth() {
		return maxWidth;
	}
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}
	public boolean isSelectable() {
		return selectable;
	}
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
	public boolean isInitialized() {
		return initialized;
	}
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}
	public boolean isEditable() {
		return editable;
	}
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	public void reset(){
		offsetX = -12.832;
		offsetY = 12.832;
		maxWidth = 600;
		initialized = true;
	}
	public boolean isDirty() {
		return dirty;
	}
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
}

/*
 * Display attributes of one object: lock and visibility flags, an integer offset, and an integer
 * scale that starts at 1.
 */
package emo.sketchapp.model.attribute;

public class DisplayState {

	private boolean locked; // 是否锁定
	private boolean visible; // 是否可见
	private int offset; // 位移
	private int scale = 1; // 缩放
	
	private boolean combined; // 组合对象
	
	public boolean isLocked() {
		return locked;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public int getScale() {
		return scale;
	}
	public void setScale(int scale) {
		this.scale = scale;
	}
	public boolean isCombined() {
		// Worked out on each call rather than set, which is why there is no setter: true when the
		// object is visible or locked.
		combined = visible || locked;
		return combined;
	}
	
	
}

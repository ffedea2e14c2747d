/*
 * Plain grid configuration holder with getters and setters only; nothing is derived or validated.
 * A new instance starts enabled, with ratio 1.31, with style, size and offset at zero, and with
 * snapping and locking off.
 */
package emo.sketchapp.model.attribute;

public class GridSettings {

	/**
	 * No range check is made, so any int, including zero or a negative value, is stored as given.
	 */
	private int gridStyle, gridSize;
	private float ratio = 1.31f, offset; // 浮点数
	private boolean enabled = true; // 网格开关
	private boolean snapping, locked;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public boolean isSnapping() {
		return snapping;
	}

	public void setSnapping(boolean snapping) {
		this.snapping = snapping;
	}

	public int getGridSize() {
		return gridSize;
	}

	public void setGridSize(int gridSize) {
		this.gridSize = gridSize;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public int getGridStyle() {
		return gridStyle;
	}

	public void setGridStyle(int gridStyle) {
		this.gridStyle = gridStyle;
	}


}

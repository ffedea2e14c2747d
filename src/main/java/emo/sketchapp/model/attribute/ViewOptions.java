/*
 * View options: four overlay toggles (grid, snap, ruler, guides), three rendering toggles
 * (preview, animated, smooth), and numeric index, depth, zoom and frame rate. isAnyOption covers
 * only the four overlay toggles. There is no reset method, so these starting values apply only to
 * new instances.
 */
package emo.sketchapp.model.attribute;

public class ViewOptions {

	private boolean anyOption;
	private boolean grid, snap, ruler, guides; // 网格、对齐、标尺、参考线
	private boolean preview, animated, smooth; // 预览 动画 平滑
	
	/**
	 * Starts at -1, while depth and zoom start at 0 and frameRate starts at 60.
	 */
	private int index = -1; // 视图索引
	private float frameRate = 60;// 帧率
	private int depth; // 视图系数
	private float zoom; // 视图缩放
	
	public boolean isGrid() {
		return grid;
	}
	public void setGrid(boolean grid) {
		this.grid = grid;
	}
	public boolean isSnap() {
		return snap;
	}
	public void setSnap(boolean snap) {
		this.snap = snap;
	}
	public boolean isRuler() {
		return ruler;
	}
	public void setRuler(boolean ruler) {
		this.ruler = ruler;
	}
	public boolean isGuides() {
		return guides;
	}
	public void setGuides(boolean guides) {
		this.guides = guides;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getDepth() {
		return depth;
	}
	public void setDepth(int depth) {
		this.depth = depth;
	}
	public float getZoom() {
		return zoom;
	}
	public void setZoom(float zoom) {
		this.zoom = zoom;
	}
	public boolean isAnyOption() {
		// Worked out again on each call; for example, preview set with all four overlays off gives
		// false.
		anyOption = grid || snap || ruler || guides;
		return anyOption;
	}
	public boolean isPreview() {
		return preview;
	}
	public void setPreview(boolean preview) {
		this.preview = preview;
	}
	public boolean isAnimated() {
		return animated;
	}
	public void setAnimated(boolean animated) {
		this.animated = animated;
	}
	public boolean isSmooth() {
		return smooth;
	}
	public void setSmooth(boolean smooth) {
		this.smooth = smooth;
	}
	public float getFrameRate() {
		return frameRate;
	}
	public void setFrameRate(float frameRate) {
		this.frameRate = frameRate;
	}
	
	
	
	
}

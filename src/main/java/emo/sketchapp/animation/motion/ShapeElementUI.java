/*
 * Binds a StyledObject model to a MultiLineTextCell that paints and sizes its text. The
 * constructor sets the model's flipped flag and installs the cell as delegate. setText writes new
 * characters into the model's stroke-color name reference and marks the cell active so its next
 * size read remeasures. repaint either reformats the model when dirty or copies the model's group
 * flag into the cell and reads getScale to force that remeasure.
 */
package emo.sketchapp.animation.motion;

import emo.sketchapp.measure.SketchObject;
import emo.sketchapp.measure.SketchLayerUI;
import emo.sketchapp.measure.FormulaUtil;
import emo.sketchapp.editor2.StyledObject;
import emo.common.data.ObjectName;

public class ShapeElementUI extends SketchObject{

	private MultiLineTextCell lineRenderer;
	
	public ShapeElementUI(StyledObject model, SketchLayerUI layerUI) {
		super(model, layerUI);
		model.setFlipped(true);
		setLineRenderer(new MultiLineTextCell(this, layerUI));
	}
	
	public void setLineRenderer(MultiLineTextCell lineRenderer) {
		// The same cell is both the delegate and lineRenderer, so setText and repaint reach the
		// instance that paints.
		setDelegate(lineRenderer);
		this.lineRenderer = lineRenderer;
	}
	
	@Override
	public void release() {
		super.release();
		// Once this is null, repaint does nothing.
		lineRenderer = null;
	}
	
	public String getText() {
		if (getModel() == null)
			return null;
		return getModel().getStrokeColorRef().getText();
	}
	
	// 设置名称值
	public void setText(String text) {
		if (getModel() == null)
			return;
		
		StyledObject obj = getModel();
		ObjectName ref = obj.getStrokeColorRef();
		// The reference is edited in place and set back on the model; text must be non-null
		// because toCharArray is called on it.
		ref.setChars(text.toCharArray());
		obj.setStrokeColorRef(ref);
		lineRenderer.setActive(true);
	}
	
	@Override
	public void repaint() {
		if (lineRenderer != null) {
			if (dirty) {
				FormulaUtil.formatMeasure(model, false);
			}
			else {
				// The model's group flag becomes the cell's active flag; the getScale call runs
				// refreshSize, which remeasures when active and then clears both flags.
				lineRenderer.setActive(model.isGroup());
				// 触发尺寸刷新
				lineRenderer.getScale();
			}			
		}
	}

	public void setChanged(boolean changed) {
		setDirty(changed);
	}

	public float[] getDashPattern() {
		return null;
	}

	public int getHandleIndex() {
		return 0;
	}
	
}

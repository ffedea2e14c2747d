/*
 * Mutable record for a parameter: its label, numeric value, shape and unit type, plus change flags
 * and state flags. Editors set the per-attribute change flags. isModified derives an overall flag
 * from six of them, and setAllChanged sets or clears those same six at once. The enabled, locked
 * and hidden flags are separate and do not affect isModified.
 */
package emo.sketchapp.dialog;

import emo.sketchapp.geoobj.SketchShape;

/*
 * 参数对象属性类
 */
public class ParamAttributes {
    
	//使用状态标记
	private boolean modified;
	private boolean labelChanged;
	private boolean valueChanged;
	private boolean visibilityChanged;
	/**
	 * Starts true, unlike every other flag here.
	 */
	private boolean enabled = true;
	private boolean sizeChanged;
	private boolean locked;
	private boolean colorChanged;
	private boolean hidden;
	private boolean styleChanged;
	
	/*
	 * 参数属性包括：
	 * 	标签、值。
	 *  几何对象、单位类型。
	 */
	private String label;
	private double value;
	private SketchShape sketchObj;
	private int unitType;
	
	/*
	 * 判断是否修改过，修改过为true，修改过自动设置状态
	 */
	public boolean isModified() {
		// Recomputes modified on every call from the label, value, visibility, size, color and
		// style flags, so the stored field only mirrors the last call. For example, colorChanged
		// alone gives true, and clearing it gives false on the next call.
		if (labelChanged || valueChanged || visibilityChanged 
			|| sizeChanged || colorChanged || styleChanged) {
			modified = true;
		} else {
			modified = false;
		}
		return modified;
	}
	
	/*
	 * 手动状态设置接口
	 */
	public void setAllChanged(boolean flag) {
		// Touches exactly the six flags that isModified checks, so setAllChanged(false) makes
		// isModified return false.
		setLabelChanged(flag);
		setValueChanged(flag);
		setVisibilityChanged(flag);
		setSizeChanged(flag);
		setColorChanged(flag);
		setStyleChanged(flag);
	}

	/*
	 * 标签状态相关接口
	 */
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label1) {
		label = label1;
	}

	public boolean isLabelChanged() {
		return labelChanged;
	}
	
	public void setLabelChanged(boolean flag) {
		labelChanged = flag;
	}
	
	/*
	 * 值状态相关接口
	 */
	
	public double getValue() {
		return value;
	}
	
	public void setValue(double value1) {
		value = value1;
	}
	
	public boolean isValueChanged() {
		return valueChanged;
	}

	public void setValueChanged(boolean flag) {
		valueChanged = flag;
	}
	
	/*
	 * 可视化状态相关接口
	 */
	
	public boolean isVisibilityChanged() {
		return visibilityChanged;
	}

	public void setVisibilityChanged(boolean vChanged) {
		visibilityChanged = vChanged;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean flag) {
		enabled = flag;
	}

	public boolean isSizeChanged() {
		return sizeChanged;
	}

	public void setSizeChanged(boolean sChanged) {
		sizeChanged = sChanged;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean flag) {
		locked = flag;
	}

	public boolean isColorChanged() {
		return colorChanged;
	}

	public void setColorChanged(boolean cChanged) {
		colorChanged = cChanged;
	}
	
	/*
	 * 隐藏状态相关接口
	 */
	
	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean flag) {
		hidden = flag;
	}

	public boolean isStyleChanged() {
		return styleChanged;
	}

	public void setStyleChanged(boolean flag) {
		styleChanged = flag;
	}
	/*
	 * 几何对象接口
	 */
	public SketchShape getSketchObj() {
		// Also prints the shape to standard output on each call.
		System.out.print("参数属性集172行  取得生成SketchObj执行：" 
			+ sketchObj + "\n");
		return sketchObj; 
	}
	
	public void setSketchObj(SketchShape obj) {
		sketchObj = obj;
	}

	public int getUnitType() {
		return unitType;
	}

	public void setUnitType(int unitType1) {
		unitType = unitType1;
	}
}

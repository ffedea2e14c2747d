package emo.graph.formula.model;

/**
 * 函数图的坐标系。
 */
public interface GraphContext {

	// true为横轴，false为纵轴
	AxisInfo getAxis(boolean horizontal);
}

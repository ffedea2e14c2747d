/*
 * One axis of a function graph: its unit value, pixel length and direction.
 */
package emo.graph.formula.model;

/**
 * 函数图的一条坐标轴：单位长度的值、对应的像素数和方向。
 */
public interface AxisInfo {

	float getUnit();

	float getPixels();

	boolean isReversed();
}

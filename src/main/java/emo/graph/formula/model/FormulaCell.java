/*
 * One curve of a function graph: expressions by index, type, range, degree flag and painter.
 */
package emo.graph.formula.model;

import emo.graphics.render.shape.GraphPainter;

/**
 * 函数图中的一条曲线：表达式、类型、取值范围和绘制它的画笔。
 */
public interface FormulaCell {

	String getExpr(int index);

	int getType();

	float getMin();

	float getMax();

	boolean isDegrees();

	GraphPainter getPainter();

	void refresh();
}

/*
 * Draws selection outlines for one controller's model and reports whether that selection is
 * active. It is bound to a controller and an owner at construction and cut loose by release.
 * paintAt draws a solid box for closed models and a one-shot dashed box when the controller's
 * level is non-zero, then restores the graphics colour and stroke. It never claims a click:
 * hitTest always answers -1.
 */
package emo.sketchapp.measure;

import emo.sketchapp.codes.DrawStyles;
import emo.sketchapp.editor2.Drawable;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.SketchUtils;
import emo.text.font.GraphicsContext;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Point2D;

public class SelectionPainter implements Drawable {
	private SketchController element;
	private boolean selected;
	private SketchLayerUI owner;// 拥有这个外观的组合绘图对象
	private double rotationAngle; // 旋转角度
	private double scaleRatio; // 伸缩比率

	// 在构造外观对象时，绑定相应的图形元素
	public SelectionPainter(SketchController e, SketchLayerUI o) {
		setController(e);
		setOwner(o);
	}

	/**
	 * Draws only on a GraphicsContext whose controller and model are both present; otherwise it
	 * returns before touching the graphics state. Both boxes are computed by
	 * FormulaUtil.getSelectionRect from the same scale factors and anchor.
	 */
	public void paintAt(Graphics g, int flowAt, boolean all, float sx, float sy, Point2D anchor) {
		SketchController element = getController();
		if (!(g instanceof GraphicsContext))
			return;
		GraphicsContext g2d = (GraphicsContext) g;
		if (element == null || element.getModel() == null)
			return;
		StyledObject s = element.getModel(); // 当前图元
		// Saved before any change so that the colour and stroke set below are undone at the end of
		// the method.
		Color oldColor = g2d.getColor();
		Stroke oldStroke = g2d.getStroke();
		if (s.isClosed()) { // 绘制选择框
			Color color = SketchUtils.getColorDefault(s.getPaintStyle(), 20, 14);
			// Red is the fallback when the paint style yields no colour.
			g2d.setColor(color == null ? Color.red : color);
			Rectangle selectRect = FormulaUtil.getSelectionRect(element, sx, sy, anchor);// 计算选择框
			g2d.setStroke(DrawStyles.plainStroke);
			g2d.drawRect(selectRect.x, selectRect.y, selectRect.width, selectRect.height);// 绘制选择框
		}
		// Level 1 draws cyan and level 2 green. Any other non-zero level keeps the colour already
		// set: the selection colour if a box was just drawn, otherwise the caller's colour.
		if (element.getLevel() != 0) {// 画出小框
			if (element.getLevel() == 1) {
				g2d.setColor(Color.cyan);
			} else if (element.getLevel() == 2) {
				g2d.setColor(Color.green);
			}
			g2d.setStroke(DrawStyles.dashStroke);
			Rectangle rectangle = FormulaUtil.getSelectionRect(element, sx, sy, anchor);
			g2d.drawRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);// 绘制选择框
			// Resetting the level makes the dashed box one-shot. The next paint draws it again
			// only if something raises the level first.
			element.setLevel(0);
		}
		g2d.setStroke(oldStroke);
		g2d.setColor(oldColor);
	}
	/**
	 * After release, paintAt draws nothing and isActive falls back to the selected flag alone.
	 */
	public void release() {
		element = null;
		owner = null;
	}

	public void setController(SketchController element) {
		this.element = element;
	}

	public SketchController getController() {
		return this.element;
	}

	public double getAngle() {
		return rotationAngle;
	}

	public void setAngle(double angle) {
		rotationAngle = angle;
	}

	public void setScale(double scale) {
		scaleRatio = scale;
	}

	public double getScale() {
		return scaleRatio;
	}

	// 获取拥有者
	public SketchLayerUI getOwner() {
		return owner;
	}

	// 设置拥有者
	public void setOwner(SketchLayerUI owner) {
		this.owner = owner;
	}

	// 不响应点选
	public int hitTest(Point p, int tolerance) {
		return -1;
	}

	// 是否处于激活状态
	public boolean isActive() {
		// A group model counts as active even after setActive(false).
		if (element != null && element.getModel() != null) {
			boolean isSelected = selected || element.getModel().isGroup();
			return isSelected;
		}
		return selected;
	}

	// 设置激活状态
	public void setActive(boolean active) {
		selected = active;
	}
}

/*
 * Mutable holder for one shape's parameters: start, end and centre points, two handle points,
 * rotation, scale, three offsets, skew and bend values. Each point getter rebuilds a nulled point
 * as (0,0), so it never returns null. The two-argument setters move the existing point object in
 * place. A second set of getters reads the same fields under geometric names, so both sets always
 * agree. clearHandles and clearPoints null chosen points, after which the getters hand out fresh
 * origin points.
 */
package emo.sketchapp.measure;

import java.awt.geom.Point2D;

public class PointState {
	// 保存轮廓点的类
	// 存储若干附加信息：坐标、角度、缩放比例等
	private double rotation; // 旋转角度
	private Point2D startPoint = new Point2D.Double(); // 始端点
	private Point2D endPoint = new Point2D.Double(); // 尾点
	private double scale; // 缩放比（倍率）
	private Point2D centerPoint = new Point2D.Double(); // 圆心点
	private double offsetX;
	private double offsetY;
	private double offsetZ;
	private double skew;
	private Point2D handleA = new Point2D.Double();
	private Point2D handleB = new Point2D.Double();
	private double bendAngle;
	private double bendRadius;

	public PointState() {

	}

	public void setRotation(double rotation) {
		this.rotation = rotation;
	}

	public double getRotation() {
		return this.rotation;
	}

	/**
	 * Stores the given object itself, not a copy. A later setStartPoint(x, y) therefore moves the
	 * caller's point too. Null is accepted, and getStartPoint then replaces it with (0,0).
	 */
	public void setStartPoint(Point2D p) {
		startPoint = p;
	}

	/**
	 * Reuses the current point object when there is one, so a point supplied earlier through the
	 * one-argument setter is moved rather than replaced.
	 */
	public void setStartPoint(double x, double y) {
		if (startPoint == null) {
			startPoint = new Point2D.Double();
		}
		startPoint.setLocation(x, y);
	}

	public Point2D getEndPoint() {
		if (endPoint == null) {
			endPoint = new Point2D.Double();
		}
		return endPoint;
	}

	public void setEndPoint(double x, double y) {
		if (endPoint == null) {
			endPoint = new Point2D.Double();
		}
		endPoint.setLocation(x, y);
	}

	public Point2D getStartPoint() {
		if (startPoint == null) {
			startPoint = new Point2D.Double();
		}
		return startPoint;
	}

	public void setScale(double k) {
		this.scale = k;
	}

	public void setCenterPoint(Point2D p) {
		centerPoint = p;
	}

	public void setCenterPoint(double x, double y) {
		if (centerPoint == null) {
			centerPoint = new Point2D.Double();
		}
		centerPoint.setLocation(x, y);
	}

	public double getScale() {
		return scale;
	}

	public Point2D getCenterPoint() {
		if (centerPoint == null) {
			centerPoint = new Point2D.Double();
		}
		return centerPoint;
	}

	/**
	 * All three offsets are written together; offsetX and offsetY are also read back by
	 * getSemiMajor and getSemiMinor.
	 */
	public void setOffset(double x, double y, double z) {
		offsetX = x;
		offsetY = y;
		offsetZ = z;
	}

	public double getOffsetX() {
		return offsetX;
	}

	public double getOffsetY() {
		return offsetY;
	}

	public double getOffsetZ() {
		return offsetZ;
	}

	public void setSkew(double d) {
		skew = d;
	}

	public double getSkew() {
		return skew;
	}

	public void setHandleA(Point2D p) {
		handleA = p;
	}

	public void setHandleA(double x, double y) {
		if (handleA == null) {
			handleA = new Point2D.Double();
		}
		handleA.setLocation(x, y);
	}

	public void setHandleB(Point2D p) {
		handleB = p;
	}

	public void setHandleB(double x, double y) {
		if (handleB == null) {
			handleB = new Point2D.Double();
		}
		handleB.setLocation(x, y);
	}

	public Point2D getHandleA() {
		if (handleA == null) {
			handleA = new Point2D.Double();
		}
		return handleA;
	}

	public Point2D getHandleB() {
		if (handleB == null) {
			handleB = new Point2D.Double();
		}
		return handleB;
	}

	/**
	 * After this call, getHandleA and getHandleB create and return new points at (0,0), not the
	 * points set before.
	 */
	public void clearHandles() {
		handleA = null;
		handleB = null;
	}

	public void setBendAngle(double angle) {
		bendAngle = angle;
	}

	public void setBendRadius(double radius) {
		bendRadius = radius;
	}

	public double getBendAngle() {
		return bendAngle;
	}

	public double getBendRadius() {
		return bendRadius;
	}

	// 几何对象读取的名称：始点、终点、圆心、方向角、半径，椭圆的长短半轴（offsetX、offsetY）与倾角（skew），
	// 以及可见部分的两端（handleA、handleB）
	public Point2D getStart() {
		return getStartPoint();
	}

	public Point2D getEnd() {
		return getEndPoint();
	}

	public Point2D getCenter() {
		return getCenterPoint();
	}

	/**
	 * Each geometric getter reads the same field as a setter above. For example, setScale(2.5)
	 * makes getRadius return 2.5, and setRotation feeds getAngle.
	 */
	public double getAngle() {
		return rotation;
	}

	public double getRadius() {
		return scale;
	}

	public double getSemiMajor() {
		return offsetX;
	}

	public double getSemiMinor() {
		return offsetY;
	}

	public double getTilt() {
		return skew;
	}

	public Point2D getVisibleStart() {
		return getHandleA();
	}

	public Point2D getVisibleEnd() {
		return getHandleB();
	}

	/**
	 * Nulls the centre, the start and both handles, but leaves endPoint and every scalar field
	 * unchanged. The lazy getters then yield (0,0) for the cleared points.
	 */
	protected void clearPoints() {
		centerPoint = null;
		startPoint = null;
		handleA = null;
		handleB = null;
	}

}

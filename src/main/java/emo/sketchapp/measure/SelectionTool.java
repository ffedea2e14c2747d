/*
 * Picks drawing elements under a point and turns the result into a cursor. findHit scans a
 * controller's elements in five priority passes and records the index of the first hit plus the
 * part code returned by that element's hitTest. The mode and hit queries and getCursor read that
 * stored state, so they reflect the latest findHit unless setMode or setHitIndex overrides it.
 * collectHits instead returns every element under the point and leaves that state alone. The
 * tolerance and hot spot should be set before the calls that use them.
 */
package emo.sketchapp.measure;

import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor2.SketchElement;
import emo.sketchapp.geoobj.SketchUtils;
import emo.system.ImageLoader;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

public class SelectionTool {
	// 处理选取绘图对象
	// 根据光标的位置来选取对象
	// 显示光标外观
	private int hitTolerance = 0; // 点中对象的允许误差
	/**
	 * Holds the last hitTest result, so it is compared against both the MODE_ and HIT_ constants;
	 * -1 means no hit.
	 */
	private int mode = -1; // 所处的操作模式
	private Point hotSpot; // 热点位置

	/**
	 * MODE_NONE equals HIT_NONE and MODE_EDGE equals HIT_EDGE, so the checks below cannot tell the
	 * two sets apart.
	 */
	public static final int MODE_NONE = 0; // 空模式
	public static final int MODE_EDGE = 1; // 边框模式
	public static final int HIT_NONE = 0; // 空模式
	public static final int HIT_EDGE = 1; // 边框
	public static final int HIT_CORNER = 2;// 拐角点
	public static final int HIT_ROTATE = 3; // 旋转柄
	public static final int HIT_MOVE = 4; // 目标对象

	/**
	 * The cursors are cached in static fields shared by every instance. The hot spot of whichever
	 * instance first builds a cursor is kept for all later ones.
	 */
	private static Cursor moveCursor;
	private static Cursor resizeCursor;
	private static Cursor handCursor;

	private int hitIndex = -1;// 点中第几个绘图元素

	SelectionTool(int mode, Point hotSpot) {
		setMode(mode);
		setHotSpot(hotSpot);
	}

	// 提供初始化机制，包括鼠标点
	public static SelectionTool create(int mode, Point hotSpot) {
		return new SelectionTool(mode, hotSpot);
	}

	// 设置光标模式
	public void setMode(int mode) {
		this.mode = mode;
	}

	// 返回当前模式
	public int getMode() {
		return mode;
	}

	// 设置光标点
	public void setHotSpot(Point hotSpot) {
		this.hotSpot = hotSpot;
	}

	// 点中最前面的那个绘图对象
	public int findHit(SketchController owner, Point p, int deep, boolean dirty) {
		// Delegates with isFlipped set to true, so only elements whose model reports flipped are
		// candidates.
		return findHit(owner, p, deep, dirty, true);
	}

	// 如果p点在对象s<i>上，mode将返回点中的部位，整数
	public int findHit(SketchController owner, Point p, int deep, boolean dirty, boolean isFlipped) {
		// hitIndex is cleared first so that a miss returns -1. mode is written only when an
		// element is actually tested. After a miss it is -1 if any candidate was tested, and
		// otherwise keeps its earlier value.
		hitIndex = -1;
		List list = owner.getAllElements();
		if (list == null) // 如果没有列表
			return -1; // 退出
		int N = list.size(); // 绘图对象的个数
		SketchElement s;
		boolean isDirty;
		/*
		 * 下面分5步查找合适的绘图对象
		 * 1. 查找基本图形
		 * 2. 查找辅助对象
		 * 3. 查找其它图形
		 * 4. 查找坐标系
		 * 5. 查找绘制的点
		 */
		// 点中基本图形
		for (int i = 0; i < N; ++i) {
			s = (SketchElement) list.get(i);
			if (s != null && SketchUtils.isPrimitiveType(s.getModel().getStyleId())) {
				// With isFlipped false every element qualifies; with true, only models that report
				// flipped do.
				isDirty = s.getModel().isFlipped() || !isFlipped;
				// Within a pass the lowest list index wins. If primitives at indexes 2 and 5 both
				// contain p, hitIndex becomes 2 and mode takes element 2's result.
				if (isDirty && ((mode = s.hitTest(p, hitTolerance)) != -1)) {
					hitIndex = i;
					break;
				}
			}
		}
		// 点中辅助对象
		if (hitIndex < 0) {
			for (int i = 0; i < N; ++i) {
				s = (SketchElement) list.get(i);
				if (s != null && SketchUtils.isHelperKind(s.getModel().getStyleId())) {
					isDirty = s.getModel().isFlipped() || !isFlipped;
					if (isDirty && ((mode = s.hitTest(p, hitTolerance)) != -1)) {
						hitIndex = i;
						break;
					}
				}
			}
		}

		// 点中其它图形
		if (hitIndex < 0) {
			for (int i = 0; i < N; ++i) {
				s = (SketchElement) list.get(i);
				// This pass takes non-primitive elements that are not coordinate systems, drawn
				// points or helpers, because those kinds have their own passes.
				if (s != null && !SketchUtils.isPrimitiveType(s.getModel().getStyleId())) {
					isDirty = s.getModel().isFlipped() || !isFlipped;
					if (isDirty && !SketchUtils.isCoordinateSystemKind(s.getModel().getStyleId())
							&& !SketchUtils.isDrawPointKind(s.getModel().getStyleId())
							&& !SketchUtils.isHelperKind(s.getModel().getStyleId())

							&& ((mode = s.hitTest(p, hitTolerance)) != -1)) {
						hitIndex = i;
						break;
					}
				}
			}
		}
		// 点中坐标系
		if (hitIndex < 0) {
			for (int i = 0; i < N; ++i) {
				s = (SketchElement) list.get(i);
				if (s != null && SketchUtils.isCoordinateSystemKind(s.getModel().getStyleId())) {
					isDirty = s.getModel().isFlipped() || !isFlipped;
					if (isDirty && ((mode = s.hitTest(p, hitTolerance)) != -1)) {
						hitIndex = i;
						break;
					}
				}
			}
		}
		// 点中绘制的点
		if (hitIndex < 0) {
			for (int i = 0; i < N; ++i) {
				s = (SketchElement) list.get(i);
				if (s != null && SketchUtils.isDrawPointKind(s.getModel().getStyleId())) {
					isDirty = s.getModel().isFlipped() || !isFlipped;
					if (isDirty && ((mode = s.hitTest(p, hitTolerance)) != -1)) {
						hitIndex = i;
						break;
					}
				}
			}
		}

		return hitIndex;
	}

	// 收集这个点所在的一切图素
	public List collectHits(SketchController owner, Point p) {
		return collectHits(owner, p, true);
	}

	/**
	 * Returns null when the controller has no element list; otherwise a new list, possibly empty,
	 * of every hit element in list order. mode and hitIndex are not changed.
	 */
	public List collectHits(SketchController owner, Point p, boolean isFlipped) {
		List list = owner.getAllElements();
		if (list == null) // 如果没有列表
			return null; // 退出
		List resultList = new ArrayList();
		int N = list.size();
		SketchElement s;
		boolean isDirty;
		for (int i = 0; i < N; ++i) {
			s = (SketchElement) list.get(i);
			isDirty = s.getModel().isFlipped() || !isFlipped;
			if (isDirty && (s.hitTest(p, hitTolerance) != -1)) {
				// 如果s所表示的绘图对象包含p点
				resultList.add(s);
			}
		}
		return resultList;
	}

	// 返回对象的下标
	public int getHitIndex() {
		return hitIndex;
	}

	// 设置对象的下标
	public void setHitIndex(int hitIndex) {
		this.hitIndex = hitIndex;
	}

	// 判断是否为选取模式
	public boolean isPlainMode() {
		if (mode == MODE_NONE || mode == MODE_EDGE) {
			return true;
		}
		return false;
	}

	// 判断是否为旋转模式
	public boolean isRotateMode() {
		if (mode == HIT_ROTATE) {
			return true;
		}
		return false;
	}

	// 判断是否选择到目标对象
	public boolean isTargetHit() {
		// True only for modes 0, 2 and 3 with a recorded hit. An edge hit (1) and a move hit (4)
		// answer false here.
		if (hitIndex > -1 && (mode == MODE_NONE || mode == HIT_CORNER || mode == HIT_ROTATE)) {
			return true;
		}
		return false;
	}

	// 判断是否选择到了拖动光标
	public boolean isEdgeHit() {
		if (hitIndex > -1 && mode == HIT_EDGE) {
			return true;
		}
		return false;
	}

	// 判断是否选择到了定位点光标
	public boolean isCornerHit() {
		if (hitIndex > -1 && mode == HIT_CORNER) {
			return true;
		}
		return false;
	}

	public boolean isMoveHit() {
		if (hitIndex > -1 && mode == HIT_MOVE) {
			return true;
		}
		return false;
	}

	// 返回不同情况下的光标样式
	public Cursor getCursor() {
		// Only modes 0, 1 and 3 get special cursors; corner (2), move (4) and -1 fall through to
		// the default cursor.
		switch (mode) {
		case MODE_NONE:
			return getMoveCursor();
		case MODE_EDGE:
			return getResizeCursor();
		case HIT_ROTATE:
			return getHandCursor();
		}
		return Cursor.getDefaultCursor();
	}

	// 移动光标
	private Cursor getMoveCursor() {
		if (moveCursor == null) {
			// Built once from an image resource; the resize cursor is built from the same
			// resource.
			moveCursor = createCursor(1410);
		}
		return moveCursor;
	}

	// 拖放光标
	private Cursor getResizeCursor() {
		if (resizeCursor == null) {
			resizeCursor = createCursor(1410);
		}
		return resizeCursor;
	}

	// 旋转时的光标
	private Cursor getHandCursor() {
		if (handCursor == null) {
			handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		}
		return handCursor;
	}

	// 创建光标
	private Cursor createCursor(int resourceId) {
		// A missing hot spot becomes the image's top-left corner (0,0).
		Point hot = hotSpot;
		if (hot == null) {
			hot = new Point(0, 0);
		}
		// 实现客户端自定义格式的光标
		return Toolkit.getDefaultToolkit().createCustomCursor(ImageLoader.loadImage(resourceId, false), hot, "");
	}

	public void setHitTolerance(int hitTolerance) {
		this.hitTolerance = hitTolerance;
	}

	/**
	 * Returns hit state, mode, hot spot and tolerance to their starting values; the cached cursors
	 * are kept.
	 */
	public void reset() {
		mode = -1;
		hotSpot = null;
		hitIndex = -1;
		hitTolerance = 0;
	}
}

/*
 * Holds the temporary editing state that editor tools share: the cycle-selection candidates, the
 * current primary and excluded objects, drag and transform objects, snap settings, and a set of
 * control points. Callers read and write each value through its getter and setter, and the values
 * default to no snapping angle override (90), snapping on and a tolerance of 90. The only method
 * with logic is clearReferences. After objects are deleted, it nulls every single-object slot that
 * points at one of them and drops any of the three lists that contains one. Call it before those
 * objects can be reached again through this state.
 */
package emo.sketchapp.editor;

import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.editor2.StyledObject;

import java.util.List;

/**
 * 编辑状态
 * 管理编辑过程中的临时状态（循环选择、拖拽状态、工具状态）
 */
public class EditState
{
    // === 循环选择状态 ===

    /** 循环选择候选列表 */
    private List<ISketchObj> candidates;

    /** 循环选择当前主对象 */
    private StyledObject primary;

    /** 循环选择排除对象 */
    private List<ISketchObj> excluded;

    /** 经过的最后一个图形 */
    private StyledObject lastShape;

    // === 拖拽状态 ===

    /** 拖拽对象 */
    private StyledObject dragShape;

    /** 拖拽对象列表 */
    private List<ISketchObj> dragObjects;

    // === 变换状态 ===

    /** 起始对象 */
    private StyledObject sourceShape;

    /** 目标对象 */
    private StyledObject targetShape;

    /** 吸附角度 */
    private float snapAngle = 90f;

    /** 当前偏移X */
    private float offsetX;

    /** 当前偏移Y */
    private float offsetY;

    // === 通用编辑状态 ===

    /** 吸附开关 */
    private boolean snapEnabled = true;

    /** 吸附容差 */
    private float tolerance = 90f;

    /** 已修改标记 */
    private boolean dirty;

    /** 锁定标记 */
    private boolean locked;

    /** 精度模式 */
    private int precision;

    /** 渲染深度 */
    private int depth;

    /** 主控点 */
    private StyledObject anchor;

    /** 辅助控点 */
    private StyledObject secondary;

    /** 第三个控点 */
    private StyledObject focus;

    // === Getter/Setter ===

    public List<ISketchObj> getCandidates() {
        // Returns the live list, which is null until set and may become null after clearReferences
        // drops it.
        return this.candidates;
    }

    public void setCandidates(List<ISketchObj> c) {
        this.candidates = c;
    }

    public StyledObject getPrimary() {
        return this.primary;
    }

    public void setPrimary(StyledObject p) {
        this.primary = p;
    }

    public StyledObject getLastShape() {
        return this.lastShape;
    }

    public void setLastShape(StyledObject s) {
        this.lastShape = s;
    }

    public StyledObject getDragShape() {
        return this.dragShape;
    }

    public void setDragShape(StyledObject s) {
        this.dragShape = s;
    }

    public StyledObject getSecondary() {
        return this.secondary;
    }

    public void setSecondary(StyledObject s) {
        this.secondary = s;
    }

    public List<ISketchObj> getDragObjects() {
        return this.dragObjects;
    }

    public void setDragObjects(List<ISketchObj> list) {
        this.dragObjects = list;
    }

    public StyledObject getSourceShape() {
        return this.sourceShape;
    }

    public void setSourceShape(StyledObject s) {
        this.sourceShape = s;
    }

    public StyledObject getTargetShape() {
        return this.targetShape;
    }

    public void setTargetShape(StyledObject shape) {
        this.targetShape = shape;
    }

    public float getSnapAngle() {
        return this.snapAngle;
    }

    public void setSnapAngle(float angle) {
        this.snapAngle = angle;
    }

    public float getTolerance() {
        return this.tolerance;
    }

    public void setTolerance(float tol) {
        this.tolerance = tol;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public void setOffsetX(float x) {
        this.offsetX = x;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public void setOffsetY(float y) {
        this.offsetY = y;
    }

    public boolean isSnapEnabled() {
        return this.snapEnabled;
    }

    public void setSnapEnabled(boolean s) {
        this.snapEnabled = s;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(boolean d) {
        this.dirty = d;
    }

    public int getPrecision() {
        return this.precision;
    }

    public void setPrecision(int p) {
        this.precision = p;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int d) {
        this.depth = d;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean l) {
        this.locked = l;
    }

    public StyledObject getAnchor() {
        return this.anchor;
    }

    public void setAnchor(StyledObject a) {
        this.anchor = a;
    }

    public StyledObject getFocus() {
        return this.focus;
    }

    public void setFocus(StyledObject f) {
        this.focus = f;
    }

    /**
     * 清除对已删除对象的引用
     */
    public void clearReferences(List<ISketchObj> deletedObjects) {
        // A null list is ignored, and an empty list changes nothing.
        if (deletedObjects == null) return;
        int n = deletedObjects.size();
        for (int i = 0; i < n; ++i) {
            // Every element must be a StyledObject, because the cast runs before any comparison.
            StyledObject obj = (StyledObject) deletedObjects.get(i);
            // The comparisons use identity (==), so a slot is cleared only when it holds the very
            // object that was deleted. For example, deleting [A] while primary is A and anchor is
            // B nulls primary and leaves anchor set.
            if (obj == this.primary) {
                this.primary = null;
            }
            if (obj == this.secondary) {
                this.secondary = null;
            }
            if (obj == this.sourceShape) {
                this.sourceShape = null;
            }
            if (obj == this.targetShape) {
                this.targetShape = null;
            }
            if (obj == this.lastShape) {
                this.lastShape = null;
            }
            if (obj == this.dragShape) {
                this.dragShape = null;
            }
            if (obj == this.anchor) {
                this.anchor = null;
            }
            if (obj == this.focus) {
                this.focus = null;
            }
            if (this.candidates != null) {
                if (this.candidates.contains(obj)) {
                    // The list is emptied in place before it is dropped, so any other holder of
                    // the same list object, such as the caller that passed it to setCandidates,
                    // also sees it emptied. A single deleted member discards the whole candidate
                    // set.
                    this.candidates.clear();
                    this.candidates = null;
                }
            }
            if (this.dragObjects != null) {
                if (this.dragObjects.contains(obj)) {
                    // Same rule as for candidates: one deleted member empties and drops the entire
                    // drag list.
                    this.dragObjects.clear();
                    this.dragObjects = null;
                }
            }
            // This continue only skips the excluded check, because that check is the last step of
            // the loop.
            if (this.excluded == null) continue;
            if (this.excluded.contains(obj)) {
                this.excluded.remove(obj);
                this.excluded.clear();
                this.excluded = null;
            }
        }
    }

    /**
     * Like the other list getters, this can return null after clearReferences has dropped the
     * list.
     */
    public List<ISketchObj> getExcluded() {
        return this.excluded;
    }

    public void setExcluded(List<ISketchObj> e) {
        this.excluded = e;
    }
}

/*
 * Walks a copied list of visible objects through a cursor over its leading run of objects. load
 * copies the visible list and takes the prefix that ends before the first non-primitive object
 * with children; index then moves over that prefix. moveTo writes a point into the current object
 * and every visible object after it. collectUntilNext gathers visible objects up to the next
 * leading one. load must run before the other methods, and release leaves both lists null.
 */
package emo.sketchapp.editor;

import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.editor2.StyledObject;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * 对象游标
 * 用于遍历和管理对象集合
 */
public class ObjectCursor
{
    private List<ISketchObj> visible = new ArrayList<ISketchObj>();

    /** 游标依次遍历的前导对象 */
    private ArrayList<ISketchObj> objects;

    /** 当前索引 */
    private int index;

    /** 总数 */
    private int count;

    /** 是否排除当前对象 */
    private boolean excludeCurrent;

    public ObjectCursor() {
        this.objects = new ArrayList<ISketchObj>();
    }

    /**
     * Example: for visible [P1, P2, G, P3], where G is non-primitive with children, objects
     * becomes [P1, P2] and count is 2. A non-primitive object without children still joins the
     * prefix.
     */
    public void load(List<ISketchObj> visibleObjects) {
        this.index = 0;
        this.visible.clear();
        this.visible.addAll(visibleObjects);
        this.objects.clear();
        int n = this.visible.size();
        for (int i = 0; i < n; ++i) {
            StyledObject first = (StyledObject)this.visible.get(i);
            if (!SketchUtils.isPrimitiveType(first.getStyleId()) && first.getChildren() != null && first.getChildren().size() != 0) break;
            this.objects.add(first);
        }
        this.count = this.objects.size();
        this.excludeCurrent = false;
    }

    public void rewind() {
        this.index = 0;
    }

    public List<ISketchObj> getObjects() {
        return this.visible;
    }

    /**
     * The x value is written through setOpacity and the y value through setRotation, matching how
     * MoveAnimator reads positions. Point-like objects after the current one are also ungrouped.
     * The current object is read again below, so index must be below count.
     */
    public void moveTo(Point pt) {
        if (this.index < this.count) {
            ((StyledObject)this.objects.get(this.index)).setOpacity((float)pt.getX());
            ((StyledObject)this.objects.get(this.index)).setRotation((float)pt.getY());
        }
        int n = this.visible.size();
        int i = this.visible.indexOf(this.objects.get(this.index)) + 1;
        while (i < n) {
            StyledObject obj = (StyledObject)this.visible.get(i);
            obj.setOpacity((float)pt.getX());
            obj.setRotation((float)pt.getY());
            if (SketchUtils.isPointLikeKind(obj.getStyleId())) {
                obj.setGroup(false);
            }
            ++i;
        }
    }

    public boolean isAtStart() {
        if (this.index == 0) {
            return true;
        }
        return false;
    }

    public boolean isAtEnd() {
        if (this.index >= this.count) {
            return true;
        }
        return false;
    }

    public boolean isValid() {
        if (this.index >= 0 && this.index < this.count) {
            return true;
        }
        return false;
    }

    /**
     * Primitive objects match at any level. Other objects match only when level is within the
     * prefix and their style id equals that leading object's style id.
     */
    public boolean matches(StyledObject obj, int level) {
        if (obj == null) {
            return false;
        }
        if (SketchUtils.isPrimitiveType(obj.getStyleId())) {
            return true;
        }
        if (level < this.count) {
            if (obj.getStyleId() == ((StyledObject)this.objects.get(level)).getStyleId()) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The guard stops only once index is past count, so index can reach count + 1. For count 2,
     * index goes 0, 1, 2, 3 and then stays at 3.
     */
    public void advance() {
        if (this.index > this.count) {
            return;
        }
        ++this.index;
    }

    public void flush() {
    }

    public void exclude() {
        this.excludeCurrent = true;
    }

    public void include() {
        this.excludeCurrent = false;
    }

    public StyledObject current() {
        return this.index <= this.count ? (StyledObject)this.objects.get(this.index) : null;
    }

    /**
     * Returns -1 when the current object is not in the visible list.
     */
    public int currentIndex() {
        return this.visible.indexOf(this.current());
    }

    /**
     * Replaces the object in the visible list and in the prefix slot, so both lists keep pointing
     * at the same object.
     */
    public void replaceCurrent(StyledObject newChild) {
        StyledObject oldChild = (StyledObject)this.objects.get(this.index);
        SketchUtils.replaceNode(oldChild, newChild, this.visible);
        this.objects.set(this.index, newChild);
    }

    /**
     * The given list is reused after being cleared, and null gets a new list. The scan goes from
     * the start of the visible list to the next leading object, including it normally and stopping
     * before it when excluded. Example: with visible and objects both [A,B,C] and index 0, the
     * result is [A,B]; after exclude, it is []. With no next object, the result is the whole
     * visible list.
     */
    public List<ISketchObj> collectUntilNext(List<ISketchObj> result) {
        if (result == null) {
            result = new ArrayList<ISketchObj>();
        }
        result.clear();
        int nextIndex = this.index + 1;
        if (this.excludeCurrent) {
            --nextIndex;
        }
        StyledObject next = nextIndex < this.count ? (StyledObject)this.objects.get(nextIndex) : null;
        if (next != null) {
            int n = this.visible.size();
            for (int i = 0; i < n; ++i) {
                StyledObject item = (StyledObject)this.visible.get(i);
                if (this.excludeCurrent && item == next) {
                    return result;
                }
                result.add(item);
                if (item != next) continue;
                return result;
            }
        } else {
            result.addAll(this.visible);
        }
        return result;
    }

    /**
     * Both lists are nulled, so load cannot be used on this cursor again.
     */
    public void release() {
        this.objects.clear();
        this.objects = null;
        this.visible.clear();
        this.visible = null;
    }
}

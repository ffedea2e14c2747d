/*
 * Gathers temporary editing objects, points and integer indexes and ids into six separate lists.
 * Each add method creates its list on first use. Each getter hands out the live list, or null
 * before the first add and after release. clearAll empties the lists but keeps them, while release
 * empties them and then drops them.
 */
package emo.sketchapp.editor;

import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.editor2.StyledObject;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑对象存储
 * 管理编辑过程中的各类临时对象集合
 */
public class ObjectStore
{
    /** 形状列表 */
    private List<ISketchObj> shapes;

    /** 索引列表 */
    private List<Integer> indexes;

    /** ID列表 */
    private List<Integer> ids;

    /** 选中对象 */
    private List<ISketchObj> selected;

    /**
     * A general object list filled by addObject, and null until the first call.
     */
    private List<ISketchObj> objects;

    /** 坐标点列表 */
    private List<Point> points;

    /**
     * The first call creates the list, and later calls append in call order with duplicates kept.
     * The other add methods follow the same pattern.
     */
    public void addObject(StyledObject obj) {
        if (this.objects == null) {
            this.objects = new ArrayList<ISketchObj>();
        }
        this.objects.add(obj);
    }

    /**
     * Returns null if addObject has never been called or release has run.
     */
    public List<ISketchObj> getObjects() {
        return this.objects;
    }

    public void addShape(StyledObject obj) {
        if (this.shapes == null) {
            this.shapes = new ArrayList<ISketchObj>();
        }
        this.shapes.add(obj);
    }

    public List<ISketchObj> getShapes() {
        return this.shapes;
    }

    public void addIndex(int index) {
        if (this.indexes == null) {
            this.indexes = new ArrayList<Integer>();
        }
        this.indexes.add(index);
    }

    public List<Integer> getIndexes() {
        return this.indexes;
    }

    public void addId(int id) {
        if (this.ids == null) {
            this.ids = new ArrayList<Integer>();
        }
        this.ids.add(id);
    }

    public List<Integer> getIds() {
        return this.ids;
    }

    public void addSelected(StyledObject obj) {
        if (this.selected == null) {
            this.selected = new ArrayList<ISketchObj>();
        }
        this.selected.add(obj);
    }

    public List<ISketchObj> getSelected() {
        return this.selected;
    }

    public void addPoint(Point point) {
        if (this.points == null) {
            this.points = new ArrayList<Point>();
        }
        this.points.add(point);
    }

    public List<Point> getPoints() {
        return this.points;
    }

    /**
     * The lists stay allocated, so getters return empty lists rather than null. Callers holding a
     * returned list see it emptied.
     */
    public void clearAll() {
        if (this.shapes != null) {
            this.shapes.clear();
        }
        if (this.indexes != null) {
            this.indexes.clear();
        }
        if (this.ids != null) {
            this.ids.clear();
        }
        if (this.selected != null) {
            this.selected.clear();
        }
        if (this.points != null) {
            this.points.clear();
        }
        if (this.objects != null) {
            this.objects.clear();
        }
    }

    /**
     * The lists are cleared before they are dropped, so outside holders of them see them empty
     * instead of stale.
     */
    public void release() {
        this.clearAll();
        this.shapes = null;
        this.indexes = null;
        this.ids = null;
        this.selected = null;
        this.points = null;
        this.objects = null;
    }
}

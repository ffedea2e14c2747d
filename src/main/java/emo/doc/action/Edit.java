/*
 * Keeps two flags: done, whether the edit's effect is in place, and alive. Undo clears done and
 * redo sets it, each only from the opposite state, so two undo calls in a row return true and then
 * false.
 */
package emo.doc.action;

import java.util.ArrayList;

import emo.undo.info.ObjectInfo;

/**
 * 可撤销的编辑操作。撤销、重做返回是否执行了；die 之后不再撤销、重做。
 */
public class Edit {

    private boolean alive = true;
    /**
     * Starts as done, so undo is the first call that succeeds.
     */
    private boolean done = true;
    private String label;
    private final ArrayList<ObjectInfo> objects = new ArrayList<ObjectInfo>();

    public boolean undo() {
        if (!alive || !done) {
            return false;
        }
        done = false;
        return true;
    }

    public boolean redo() {
        if (!alive || done) {
            return false;
        }
        done = true;
        return true;
    }

    /** 记下编辑中插入的对象。 */
    public void addObjectInfo(ObjectInfo info) {
        objects.add(info);
    }

    /** 撤销步骤的名称。 */
    public void setLabel(String label) {
        this.label = label;
    }

    public void die() {
        alive = false;
    }

    /**
     * 释放编辑所持的引用；基类不持引用。
     */
    public void release() {
    }
}

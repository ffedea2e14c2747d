package emo.doc.action;

/**
 * 可撤销的编辑操作。撤销、重做返回是否执行了；die 之后不再撤销、重做。
 */
public class Edit {

    private boolean alive = true;
    private boolean done = true;
    private String label;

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

/*
 * Holds a row or column size with its hidden state; the getters report 0 for a hidden entry unless
 * told to include hidden ones.
 */
package emo.ss.model.value;

/**
 * 行或列的信息：宽度、高度及是否隐藏
 */
public class CellValueInfo {
    private double width;
    private double height;
    private boolean hidden;

    public CellValueInfo(double width, double height, boolean hidden) {
        this.width = width;
        this.height = height;
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * 列宽；隐藏的列在 withHidden 为false时宽度为0
     */
    public double getWidth(boolean withHidden) {
        return hidden && !withHidden ? 0.0D : width;
    }

    /**
     * Same rule as the width: a hidden entry with height 15 gives 0 for false and 15 for true.
     */
    public double getHeight(boolean withHidden) {
        return hidden && !withHidden ? 0.0D : height;
    }
}

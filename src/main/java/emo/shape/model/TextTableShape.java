/*
 * Holds a table shape set in text: which sheet it shows, how many rows and columns, four edge
 * distances, and horizontal and vertical placement, each given as relation, alignment and
 * position.
 */
package emo.shape.model;

/**
 * 文字中的表格图形：引用的工作表、行列数及浮动位置
 */
public class TextTableShape {
    private int sheetIndex;
    private int rowCount;
    private int columnCount;
    private float topDistance;
    private float leftDistance;
    private float rightDistance;
    private float bottomDistance;
    private byte horizontalRelation;
    /**
     * Starts at -1, so a new shape counts as absolutely placed and horizontalPosition applies.
     */
    private byte horizontalAlignment = -1;
    private float horizontalPosition;
    private byte verticalRelation;
    /**
     * Starts at -1, like the horizontal alignment.
     */
    private byte verticalAlignment = -1;
    private float verticalPosition;

    /**
     * Only these three are set. Distances and positions stay 0, relations stay 0 (the page margin,
     * horizontally), and nothing in the class changes any field afterwards.
     */
    public TextTableShape(int sheetIndex, int rowCount, int columnCount) {
        this.sheetIndex = sheetIndex;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public float getTopDistance() {
        return topDistance;
    }

    public float getLeftDistance() {
        return leftDistance;
    }

    public float getRightDistance() {
        return rightDistance;
    }

    public float getBottomDistance() {
        return bottomDistance;
    }

    /**
     * 0 页边距，1 页，其他为栏
     */
    public byte getHorizontalRelation() {
        return horizontalRelation;
    }

    /**
     * -1 为绝对位置
     */
    public byte getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public float getHorizontalPosition() {
        return horizontalPosition;
    }

    public byte getVerticalRelation() {
        return verticalRelation;
    }

    public byte getVerticalAlignment() {
        return verticalAlignment;
    }

    public float getVerticalPosition() {
        return verticalPosition;
    }
}

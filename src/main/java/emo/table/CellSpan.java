/*
 * Holds a merged cell's row and column span and the index of its first content paragraph; the
 * values are fixed at construction, since there are no setters.
 */
package emo.table;

/**
 * 合并单元格的跨度及其内容段落的起始序号
 */
public class CellSpan {
    private int startIndex;
    private int rowSpan;
    private int columnSpan;

    public CellSpan(int startIndex, int rowSpan, int columnSpan) {
        this.startIndex = startIndex;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public int getColumnSpan() {
        return columnSpan;
    }
}

/*
 * Describes the cell area a chart series refers to: a sheet name, a flag word, and four parallel
 * arrays of corners with one entry per block. It stores the arrays it is given and hands the same
 * arrays back.
 */
package emo.chart.model;

/**
 * 图表系列引用的单元格区域，可以有多块：第i块从(startRows[i], startColumns[i])
 * 到(endRows[i], endColumns[i])。flags 的第16位表示带工作表名。
 */
public class SeriesRange {
    private String sheetName;
    private int flags;
    /**
     * Entry i of startRows, startColumns, endRows and endColumns together form block i, so the
     * four arrays must have the same length.
     */
    private int[] startRows;
    private int[] startColumns;
    private int[] endRows;
    private int[] endColumns;

    public SeriesRange(String sheetName, int flags, int[] startRows, int[] startColumns, int[] endRows,
            int[] endColumns) {
        this.sheetName = sheetName;
        this.flags = flags;
        this.startRows = startRows;
        this.startColumns = startColumns;
        this.endRows = endRows;
        this.endColumns = endColumns;
    }

    public String getSheetName() {
        return sheetName;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int[] getStartRows() {
        return startRows;
    }

    public int[] getStartColumns() {
        return startColumns;
    }

    public int[] getEndRows() {
        return endRows;
    }

    public int[] getEndColumns() {
        return endColumns;
    }
}

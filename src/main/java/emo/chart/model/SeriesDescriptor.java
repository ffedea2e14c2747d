/*
 * Holds one chart data series: its name, values and category names as given, plus the cell ranges
 * it was read from, stored under attribute keys. setRange records each range and marks in refFlags
 * which part of the series comes from a reference.
 */
package emo.chart.model;

import java.util.HashMap;

/**
 * 图表的一个数据系列：名称、数值、分类名，以及按属性键存放的引用区域。
 * refFlags 第0位表示名称来自引用，第1位分类名，第2位数值。
 */
public class SeriesDescriptor {
    private String name;
    private double[] values;
    private String[] categoryNames;
    private int refFlags;
    private HashMap<Integer, SeriesRange> ranges = new HashMap<Integer, SeriesRange>();

    public SeriesDescriptor(String name, double[] values, String[] categoryNames) {
        this.name = name;
        this.values = values;
        this.categoryNames = categoryNames;
    }

    /**
     * 设定 key 对应的引用区域，并在 refFlags 上标出
     */
    public void setRange(int key, SeriesRange range) {
        ranges.put(key, range);
        // Key 16236 sets bit 0, 16237 sets bit 1, and any other key sets bit 2. Bits only
        // accumulate, so replacing a range under the same key leaves its bit on.
        refFlags |= key == 16236 ? 1 : key == 16237 ? 2 : 4;
    }

    public SeriesRange getRange(int key) {
        return ranges.get(key);
    }

    public int getRefFlags() {
        return refFlags;
    }

    public String getName() {
        return name;
    }

    public double[] getValues() {
        return values;
    }

    public String[] getCategoryNames() {
        return categoryNames;
    }
}

/*
 * Picks evenly spaced chart colours at fixed saturation and brightness.
 */
package emo.chart.color;

import java.awt.Color;

/**
 * 为图表的系列或数据点生成不同的颜色
 */
public class ColorGenerator {
    /**
     * 第index个(共count+1个)颜色：色相在色环上均分，offset 为起始色相(度)
     */
    public static Color generateColor(int index, int count, int offset, int mode) {
        float h = count > 0 ? (float) index / (count + 1) : 0.0F;
        h += offset / 360.0F;
        // Wraps the hue into [0, 1): index 1, count 3, offset 450 gives 0.25 + 1.25 = 1.5, which
        // becomes 0.5.
        h -= (float) Math.floor(h);
        return Color.getHSBColor(h, 0.75F, 0.9F);
    }
}

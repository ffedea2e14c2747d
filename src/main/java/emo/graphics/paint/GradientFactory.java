package emo.graphics.paint;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

/**
 * 渐变填充的创建。
 */
public class GradientFactory {

    /**
     * 从 start 到 end、跨度为 size 个像素的纵向循环渐变。
     */
    public static Paint createPaint(int size, Color start, Color end) {
        // Cyclic: from start to end over size pixels, then back to start over the next size, so
        // the colours repeat every 2 × size pixels down.
        return new GradientPaint(0, 0, start, 0, size, end, true);
    }
}

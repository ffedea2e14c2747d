/*
 * The cap and join are passed through unchanged, while the miter limit is fixed at 10 and the dash
 * phase at 0.
 */
package emo.sketchapp.animation.motion;

import java.awt.BasicStroke;

/**
 * 虚线笔：宽 1 像素，线段与间隔都长 dash。
 */
public class DashStroke extends BasicStroke {

    public DashStroke(float dash, int cap, int join) {
        super(1.0f, cap, join, 10.0f, new float[]{dash, dash}, 0.0f);
    }
}

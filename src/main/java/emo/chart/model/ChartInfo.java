package emo.chart.model;

import java.awt.Color;

/**
 * A colour scheme: the theme colours, kept by slot (0 to 7 for the theme slots).
 */
public class ChartInfo implements Cloneable {

    private Color[] colors;

    public ChartInfo(Color[] colors) {
        this.colors = colors;
    }

    public Color getColor(int index) {
        // A slot outside the array gives null instead of throwing.
        return index >= 0 && index < colors.length ? colors[index] : null;
    }

    public Color[] toColors() {
        // Returns a copy, so changes to it do not reach the scheme.
        return colors.clone();
    }

    public Object clone() {
        try {
            ChartInfo copy = (ChartInfo) super.clone();
            // The copy gets its own array. The Color objects inside are shared, and they are
            // immutable.
            copy.colors = colors.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}

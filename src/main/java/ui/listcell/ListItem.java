package ui.listcell;

import java.awt.Color;

/**
 * One entry of a border style list: the style, its line scale and its colour.
 */
public class ListItem {

    private int style;
    private float scale;
    private Color color;

    /**
     * Fixed after construction: there are no setters. The colour may be null.
     */
    public ListItem(int style, float scale, Color color) {
        this.style = style;
        this.scale = scale;
        this.color = color;
    }

    public int getStyle() {
        return style;
    }

    public float getScale() {
        return scale;
    }

    public Color getColor() {
        return color;
    }
}

package ui.listcell;

import java.awt.BasicStroke;

/**
 * The lines of one border style: their strokes, the offset of each line below the top of the
 * band, and the band's height.
 */
public class StrokeSet {

    private BasicStroke[] strokes;
    private float[] offsets;
    private int height;

    /**
     * Keeps the arrays it is given and the getters return those same arrays. Entry i of the
     * offsets belongs to stroke i.
     */
    public StrokeSet(BasicStroke[] strokes, float[] offsets, int height) {
        this.strokes = strokes;
        this.offsets = offsets;
        this.height = height;
    }

    public BasicStroke[] getStrokes() {
        return strokes;
    }

    public float[] getOffsets() {
        return offsets;
    }

    public int getHeight() {
        return height;
    }
}

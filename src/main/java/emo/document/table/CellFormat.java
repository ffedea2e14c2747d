package emo.document.table;

import java.util.HashMap;

import emo.document.style.BorderData;
import emo.document.style.ShadingData;

/**
 * The format of a block of table cells: border and shading, and the settings kept per row.
 */
public class CellFormat {

    private BorderData border;
    private ShadingData shading;
    private final HashMap<Integer, Float> rowHeights = new HashMap<Integer, Float>();
    private final HashMap<Integer, Boolean> heightAuto = new HashMap<Integer, Boolean>();
    private final HashMap<Integer, Boolean> allowRowSpan = new HashMap<Integer, Boolean>();
    private final HashMap<Integer, Boolean> titleRows = new HashMap<Integer, Boolean>();

    public BorderData getBorder() {
        return border;
    }

    public void setBorder(BorderData border) {
        this.border = border;
    }

    public ShadingData getShading() {
        return shading;
    }

    public void setShading(ShadingData shading) {
        this.shading = shading;
    }

    public void setRowHeight(float height, int row) {
        rowHeights.put(row, height);
    }

    /** The height of the row, 0 while none is set. */
    public float getRowHeight(int row) {
        Float height = rowHeights.get(row);
        return height == null ? 0 : height;
    }

    public void setHeightAuto(boolean auto, int row) {
        heightAuto.put(row, auto);
    }

    public void setAllowRowSpan(boolean allow, int row) {
        allowRowSpan.put(row, allow);
    }

    public void setTitleRow(boolean title, int row) {
        titleRows.put(row, title);
    }
}

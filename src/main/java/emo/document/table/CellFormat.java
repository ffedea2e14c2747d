package emo.document.table;

import java.util.HashMap;

import emo.document.style.BorderData;
import emo.document.style.ShadingData;

/**
 * The format of a block of table cells: border and shading, and the settings kept per row (by the
 * row in a key's high 32 bits and the setting in its low ones). A block's format holds only what
 * is set on it and reads the rest from its base, the format of the block's first cell.
 */
public class CellFormat {

    /**
     * These fill the low 32 bits of a row setting's key; example: row 3's height-auto flag sits at
     * (3 << 32) | 1.
     */
    private static final int HEIGHT = 0, HEIGHT_AUTO = 1, ALLOW_ROW_SPAN = 2, TITLE_ROW = 3;

    private final CellFormat base;
    private BorderData border;
    private ShadingData shading;
    /**
     * Package-visible so TableModel can shift these row keys when rows move.
     */
    final HashMap<Long, Object> rowSettings = new HashMap<Long, Object>();

    public CellFormat(CellFormat base) {
        this.base = base;
    }

    public BorderData getBorder() {
        // A null here means unset and falls through to the base; null from the last base means
        // none is set anywhere.
        return border != null || base == null ? border : base.getBorder();
    }

    public void setBorder(BorderData border) {
        this.border = border;
    }

    public ShadingData getShading() {
        return shading != null || base == null ? shading : base.getShading();
    }

    public void setShading(ShadingData shading) {
        this.shading = shading;
    }

    public void setRowHeight(float height, int row) {
        rowSettings.put(TableModel.key(row, HEIGHT), height);
    }

    /** The height of the row, 0 while none is set. */
    public float getRowHeight(int row) {
        Float height = (Float) rowSettings.get(TableModel.key(row, HEIGHT));
        return height != null ? height : base == null ? 0 : base.getRowHeight(row);
    }

    public void setHeightAuto(boolean auto, int row) {
        rowSettings.put(TableModel.key(row, HEIGHT_AUTO), auto);
    }

    public void setAllowRowSpan(boolean allow, int row) {
        rowSettings.put(TableModel.key(row, ALLOW_ROW_SPAN), allow);
    }

    public void setTitleRow(boolean title, int row) {
        rowSettings.put(TableModel.key(row, TITLE_ROW), title);
    }

    /**
     * Takes what the format holds; the rest of this one stays.
     */
    void add(CellFormat format) {
        // Only parts that are set overwrite; a null border or shading in the given format leaves
        // this one's.
        if (format.border != null) {
            border = format.border;
        }
        if (format.shading != null) {
            shading = format.shading;
        }
        // Row settings overwrite key by key; keys held only here stay.
        rowSettings.putAll(format.rowSettings);
    }
}

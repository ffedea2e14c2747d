package emo.api.sheet;

import emo.api.format.ItemFormat;

/**
 * A page of a slide sheet: its style and its format.
 */
public interface PageItem extends ItemHandle {

    void setStyle(ItemStyle style);

    /**
     * The format returned holds only the page's layout, nothing else.
     */
    ItemFormat getFormat();

    void setFormat(ItemFormat format);
}

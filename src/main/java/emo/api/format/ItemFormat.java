package emo.api.format;

import emo.sheet.model.Layout;

/**
 * The format of a page: the layout it is laid out by.
 */
public class ItemFormat {

    /**
     * Fixed at construction; getLayout returns this same reference, not a copy.
     */
    private final Layout layout;

    public ItemFormat(Layout layout) {
        this.layout = layout;
    }

    public Layout getLayout() {
        return layout;
    }
}

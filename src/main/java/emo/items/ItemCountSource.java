package emo.items;

/**
 * Object data made of a number of items (the context menu offers one entry per item).
 */
public interface ItemCountSource {

    /**
     * The number of items, each getting one menu entry.
     */
    int count();
}

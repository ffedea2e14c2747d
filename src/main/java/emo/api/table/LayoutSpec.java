package emo.api.table;

/**
 * The layout of a table style: its attribute codes.
 */
public interface LayoutSpec {

    /**
     * The style's attribute codes, each kept as a short value.
     */
    short[] getCodes();
}

package app.sizes2;

/**
 * Holds two tab ints; TAB_WIDTH 270 equals GridValues.GRID_WIDTH but is a separate field.
 */
public interface TabValues {
    int TAB_WIDTH = 270;
    int TAB_HEIGHT = 109;
}

package app.sizes2;

/**
 * Holds two toolbar ints, a minimum of 150 below a maximum of 350.
 */
public interface ToolbarValues {
    int TOOLBAR_MIN_WIDTH = 150;
    int TOOLBAR_MAX_WIDTH = 350;
}

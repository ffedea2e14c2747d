package app.sizes2;

/**
 * Holds grid cell ids, cell sizes and grid layout values as ints.
 */
public interface GridValues {
    /**
     * The six cell ids run consecutively from 512 to 517 and are all distinct.
     */
    int TOP_CELL_ID = 512;
    int BOTTOM_CELL_ID = 513;
    int LEFT_CELL_ID = 514;
    int RIGHT_CELL_ID = 515;
    int CENTER_CELL_ID = 516;
    int CORNER_CELL_ID = 517;
    /**
     * Cell sizes fall 144, 108, 72, 54, and the first three are multiples of 36.
     */
    int LARGE_CELL_SIZE = 144;
    int MEDIUM_CELL_SIZE = 108;
    int SMALL_CELL_SIZE = 72;
    int TINY_CELL_SIZE = 54;
    int CELL_GAP = 5;
    int HEADER_HEIGHT = 60;
    int LABEL_WIDTH = 83;
    int LABEL_HEIGHT = 18;
    int GRID_WIDTH = 270;
    int GRID_HEIGHT = 420;
    int GRID_LEFT = 20;
    int GRID_TOP = 140;
    int GRID_MARGIN = 25;
    int BUTTON_WIDTH = 55;
    int BUTTON_TOP = 260;
}

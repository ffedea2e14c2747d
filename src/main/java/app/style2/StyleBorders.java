package app.style2;

/**
 * Border width and padding values for directional styling.
 * Covers edges, borders, tops, bottoms, and right-side measurements.
 */
public interface StyleBorders {

    /** Border width in pixels for trimmed/cropped elements */
    int TRIMMED_BORDER_WIDTH = 90;

    /** Left border or edge padding */
    int LEFT_PADDING = 10;

    /** Top edge or border width */
    int TOP_BORDER_WIDTH = 10;

    /** Bottom border or padding value */
    int BOTTOM_PADDING = 20;

    /** Right edge or side margin */
    int RIGHT_MARGIN = 80;
}

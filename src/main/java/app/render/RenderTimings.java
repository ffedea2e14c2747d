package app.render;

/**
 * Rendering timing and size calculation values.
 * Named constants for rendering delays, dimensions, and visual properties.
 */
public interface RenderTimings {

    /** Small delay or frame duration in milliseconds */
    int FRAME_DELAY = 8;

    /** Line height or vertical spacing in pixels */
    int LINE_HEIGHT = 56;

    /** Medium-large size threshold for rendering */
    int SIZE_THRESHOLD = 187;

    /** Alternative size threshold */
    int ALT_SIZE_THRESHOLD = 187;

    /** Larger dimension for complex rendering operations */
    int COMPLEX_DIMENSION = 208;

    /** Medium size value used in calculations */
    int MEDIUM_SIZE = 98;

    /** Small rendering adjustment or padding */
    int SMALL_ADJUSTMENT = 40;

    /** Large dimension for scaling operations */
    int SCALING_DIMENSION = 318;

    /** Rendering weight or emphasis factor */
    int EMPHASIS_FACTOR = 68;

    /** Secondary small adjustment value */
    int SECONDARY_ADJUSTMENT = 40;

    /** Medium-large offset for positioning */
    int POSITION_OFFSET = 122;

    /** Alternative medium-large value */
    int ALT_POSITION_OFFSET = 117;

    /** Offset for symmetric adjustments */
    int SYMMETRIC_OFFSET = 122;

    /** Rendering intensity or opacity threshold */
    int OPACITY_THRESHOLD = 137;

    /** Medium-large dimension value */
    int MEDIUM_LARGE_DIMENSION = 123;

    /** Larger rendering dimension */
    int LARGER_DIMENSION = 266;

    /** Large window or container dimension */
    int CONTAINER_DIMENSION = 398;

    /** Extra-large rendering offset */
    int EXTRA_LARGE_OFFSET = 170;

    /** Standard viewport or canvas height in pixels */
    int VIEWPORT_HEIGHT = 267;

    /** Small margin or text alignment offset */
    int TEXT_ALIGN_OFFSET = 15;

    /** Secondary medium-large dimension */
    int SECONDARY_DIMENSION = 187;

    /** Small spacing or gap dimension */
    int GAP_SIZE = 18;

    /** Medium dimension for standard component size */
    int COMPONENT_SIZE = 100;

    /** Medium-large rendering offset */
    int MEDIUM_LARGE_OFFSET = 137;

    /** Moderate component dimension */
    int MODERATE_DIMENSION = 90;

    /** Larger component size threshold */
    int SIZE_LIMIT = 165;

    /** Medium-small component scaling */
    int COMPONENT_SCALE = 80;

    /** Large rendering dimension */
    int LARGE_DIMENSION = 275;

    /** Dimension for symmetric scaling */
    int SYMMETRIC_SCALE = 90;

    /** Medium-large rendering value */
    int MEDIUM_LARGE_VALUE = 155;

    /** Larger scaling dimension */
    int SCALING_SIZE = 265;

    /** Medium-large component size */
    int MEDIUM_LARGE_SIZE = 110;

    /** High precision or anti-aliasing value */
    int ANTI_ALIAS_LEVEL = 1;

    /** Sub-pixel or fine-grained adjustment */
    int SUB_PIXEL_ADJUSTMENT = 1;

    /** Extra-large rendering dimension */
    int EXTRA_LARGE_DIMENSION = 371;

    /** Large offset for major component positioning */
    int MAJOR_OFFSET = 61;

    /** Small adjustment for fine-tuning positions */
    int FINE_OFFSET = 15;

    /** Large rendering or detail level */
    int DETAIL_LEVEL = 286;

    /** Extra-large window or viewport dimension */
    int VIEWPORT_DIMENSION = 373;

    /** Medium-large factor for scaling operations */
    int SCALING_FACTOR = 63;
}

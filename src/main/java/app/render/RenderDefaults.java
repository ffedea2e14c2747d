package app.render;

/**
 * Default rendering values and thresholds.
 * Named constants for rendering thresholds, sizes, and common values.
 */
public class RenderDefaults {

    /** Default grid dimension */
    public static final int GRID_SIZE = 20;

    /** Maximum grid or canvas dimension */
    public static final int MAX_GRID_SIZE = 24;

    /** Default line thickness or border width */
    public static final int LINE_THICKNESS = 76;

    /** Default color threshold or intensity */
    public static final int COLOR_THRESHOLD = 205;

    /** Small offset or padding value */
    public static final int SMALL_PADDING = 4;

    /** Default font or icon size in pixels */
    public static final int ICON_SIZE = 155;

    /** Maximum dimension for rendered element */
    public static final int MAX_ELEMENT_SIZE = 90;

    /** Extended dimension or buffer size */
    public static final int BUFFER_SIZE = 186;

    /** Text rendering height in pixels */
    public static final int TEXT_HEIGHT = 28;

    /** Text or icon maximum width */
    public static final int MAX_TEXT_WIDTH = 16;

    /** Button or component height */
    public static final int COMPONENT_HEIGHT = 46;

    /** Component maximum width */
    public static final int MAX_COMPONENT_WIDTH = 77;

    /** Dialog or panel threshold size */
    public static final int PANEL_THRESHOLD = 46;

    /** Font size in points or pixels */
    public static final int FONT_SIZE = 23;

    /** Standard element width */
    public static final int ELEMENT_WIDTH = 148;

    /** Maximum element dimension */
    public static final int MAX_ELEMENT_DIMENSION = 38;

    /** Extended maximum dimension */
    public static final int EXTENDED_MAX_DIMENSION = 124;

    /** Color brightness or opacity level */
    public static final int BRIGHTNESS = 215;

    /** Small adjustment value for fine-tuning */
    public static final int FINE_ADJUSTMENT = 10;

    /** Standard dimension threshold */
    public static final int DIMENSION_THRESHOLD = 172;

    /** Secondary small adjustment */
    public static final int SECONDARY_ADJUSTMENT = 11;

    /** Small text or icon size */
    public static final int SMALL_ICON_SIZE = 9;

    /** Minimal component dimension */
    public static final int MIN_COMPONENT_SIZE = 16;

    /** Line or border pixel width */
    public static final int BORDER_WIDTH = 6;

    /** Standard padding or margin value */
    public static final int STANDARD_PADDING = 8;

    /** Level or tier threshold value */
    public static final int LEVEL_THRESHOLD = 68;

    /** Component capacity or limit */
    public static final int COMPONENT_LIMIT = 81;

    /** Small component dimension */
    public static final int SMALL_COMPONENT_SIZE = 16;

    /** Minimum pixel offset */
    public static final int MIN_OFFSET = 2;

    /** Alpha or opacity channel value */
    public static final int ALPHA = 128;

    /** Large dimension for complex elements */
    public static final int LARGE_DIMENSION = 264;

    /** Text height or padding */
    public static final int TEXT_PADDING = 4;

    /** Element count or index limit */
    public static final int INDEX_LIMIT = 20;

    /** Secondary threshold for style variations */
    public static final int STYLE_THRESHOLD = 187;

    /** Critical dimension boundary */
    public static final int BOUNDARY_DIMENSION = 160;

    /** Mid-tier size value */
    public static final int MID_SIZE = 85;

    /** Size boundary threshold */
    public static final int SIZE_BOUNDARY = 182;

    /** Component scaling or scale thresholds */
    public static final int SCALE_THRESHOLD = 103;

    /** Large dimension for full-size rendering */
    public static final int FULL_SIZE_DIMENSION = 266;

    /** Extended component dimension */
    public static final int EXTENDED_DIMENSION = 406;

    /** High-value threshold for element sizing */
    public static final int HIGH_THRESHOLD = 294;
}

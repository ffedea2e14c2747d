package app.style2;

/**
 * Style metric values used in theme and rendering calculations.
 * Named constants for fonts, sizes, weights, and styling parameters.
 */
public interface StyleMetrics {

    /** Maximum width for text input field characters */
    int MAX_INPUT_WIDTH = 40;

    /** Size of rendered graphics/images */
    int GRAPHIC_SIZE = 113;

    /** Dialog window width in pixels */
    int DIALOG_WIDTH = 90;

    /** Dialog window height in pixels */
    int DIALOG_HEIGHT = 67;

    /** Text component display width */
    int TEXT_WIDTH = 157;

    /** Text component display height */
    int TEXT_HEIGHT = 140;

    /** Horizontal pixel offset for text positioning */
    int TEXT_OFFSET_X = 25;

    /** Horizontal text margin in pixels */
    int TEXT_MARGIN = 10;

    /** Column width for formatted text output */
    int COLUMN_WIDTH = 50;

    /** Icon/image padding or margin */
    int ICON_PADDING = 2;

    /** Font size in points */
    int FONT_SIZE = 27;

    /** Minimum font size */
    int MIN_FONT_SIZE = 17;

    /** Small font size adjustment */
    int FONT_SIZE_STEP = 4;

    /** Maximum font size for display */
    int MAX_FONT_SIZE = 39;

    /** Button or UI element width */
    int BUTTON_WIDTH = 76;

    /** Text box maximum capacity */
    int TEXT_BOX_CAPACITY = 113;

    /** Border or outline thickness in pixels */
    int BORDER_THICKNESS = 3;

    /** Font weight value */
    int FONT_WEIGHT = 20;

    /** UI element height in pixels */
    int ELEMENT_HEIGHT = 32;

    /** Secondary UI element height */
    int SECONDARY_ELEMENT_HEIGHT = 69;

    /** Color component value */
    int COLOR_COMPONENT = 106;

    /** Color hue or saturation value */
    int COLOR_HUE = 50;

    /** Alpha transparency or opacity value */
    int ALPHA = 140;
}

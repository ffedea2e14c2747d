package app.style2;

/**
 * Weight and offset values for styling operations.
 * Named constants for numeric offsets and style parameters.
 */
public interface StyleWeights {

    /** Default offset or base value for styling calculations */
    int DEFAULT_OFFSET = 400;

    /** Secondary offset or weight value for style adjustments */
    int SECONDARY_OFFSET = 340;

    /** Small offset or padding value */
    int SMALL_OFFSET = 20;

    /** Medium offset for positioning adjustments */
    int MEDIUM_OFFSET = 310;

    /** Alternative offset for style variations */
    int ALTERNATIVE_OFFSET = 240;

    /** Primary offset for shape or component positioning */
    int COMPONENT_OFFSET = 320;

    /** Fine-tune offset for precise positioning */
    int FINE_OFFSET = 10;

    /** Base value for calculation or style constraints */
    int BASE_VALUE = 380;

    /** Minimal adjustment offset for fine positioning */
    int MINIMAL_OFFSET = 10;

    /** Dimension or scaling factor in pixels */
    int SCALE_DIMENSION = 120;

    /** Alternative dimension for style variations */
    int ALTERNATIVE_DIMENSION = 100;

    /** Small dimension or padding value */
    int SMALL_DIMENSION = 40;

    /** Medium-small dimension for scaling */
    int MEDIUM_SMALL_DIMENSION = 60;

    /** Large dimension for base styling */
    int LARGE_DIMENSION = 300;

    /** Offset for secondary positioning */
    int SECONDARY_POSITION_OFFSET = 50;

    /** Alternative large dimension */
    int ALTERNATIVE_LARGE_DIMENSION = 240;

    /** Small adjustment value */
    int SMALL_ADJUSTMENT = 40;

    /** Medium dimension */
    int MEDIUM_DIMENSION = 80;

    /** Alternative medium dimension */
    int ALTERNATIVE_MEDIUM_DIMENSION = 60;

    /** Large offset for major positioning */
    int MAJOR_OFFSET = 150;

    /** Small dimension variation */
    int SMALL_DIMENSION_VARIANT = 70;

    /** Very large dimension for major components */
    int VERY_LARGE_DIMENSION = 200;

    /** Mixed dimension */
    int MIXED_DIMENSION = 65;

    /** Minimal offset for fine adjustments */
    int FINE_ADJUSTMENT_OFFSET = 25;

    /** Medium-large dimension */
    int MEDIUM_LARGE_DIMENSION = 85;

    /** Large dimension variant */
    int LARGE_DIMENSION_VARIANT = 190;

    /** Very large dimension for extreme scaling */
    int EXTREME_DIMENSION = 200;
}

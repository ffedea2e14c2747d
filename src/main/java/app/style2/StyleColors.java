package app.style2;

/**
 * Color and visual weight values for styling and emphasis operations.
 * Named constants for color intensities, opacity, weight values, and style parameters.
 */
public interface StyleColors {

    /** Primary color intensity/saturation value */
    int PRIMARY_INTENSITY = 410;

    /** Secondary color intensity value */
    int SECONDARY_INTENSITY = 372;

    /** Border or outline weight value */
    int BORDER_WEIGHT = 130;

    /** Text color or emphasis weight */
    int TEXT_WEIGHT = 242;

    /** Highlight or background color intensity */
    int HIGHLIGHT_INTENSITY = 250;

    /** Shadow or shade color weight */
    int SHADOW_WEIGHT = 80;

    /** Alternative color value for variant styling */
    int VARIANT_COLOR = 150;

    /** Subtle color or tint adjustment */
    int TINT_ADJUSTMENT = 8;

    /** Accent color saturation or brightness */
    int ACCENT_SATURATION = 162;

    /** Emphasis color weight for highlighted elements */
    int EMPHASIS_WEIGHT = 200;

    /** Subtle emphasis or alternative color intensity */
    int SUBTLE_EMPHASIS = 6;

    /** Contrast color value for text visibility */
    int CONTRAST_VALUE = 127;

    /** Hover state color intensity */
    int HOVER_INTENSITY = 10;

    /** Active state color adjustment */
    int ACTIVE_ADJUSTMENT = 20;

    /** Focus state color weight */
    int FOCUS_WEIGHT = 10;

    /** Disabled state color intensity */
    int DISABLED_INTENSITY = 10;

    /** Selection or highlight color saturation level */
    int SELECTION_SATURATION = 75;

    /** Background overlay color weight */
    int OVERLAY_WEIGHT = 70;

    /** Border thickness or emphasis level */
    int BORDER_EMPHASIS = 4;

    /** Secondary border color weight */
    int SECONDARY_BORDER_WEIGHT = 4;

    /** Shadow blur or softness value */
    int SHADOW_BLUR = 32;

    /** Opacity or transparency level */
    int OPACITY = 32;
}

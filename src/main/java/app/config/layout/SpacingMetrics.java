/*
 * Holds layout integers for line spacing, text, spell check, accessibility and server fields.
 * LINE_SPACING_FIELD_COUNT and ACCESSIBILITY_PANEL_COUNT both hold 84 independently.
 */
package app.config.layout;

public interface SpacingMetrics {
    int LINE_SPACING_FIELD_COUNT = 84;
    int LINE_SPACING_FIELD_WIDTH = 110;

    int TEXT_REQUEST_TOP = 200;
    int TEXT_START_COLUMN_OFFSET = 22;

    int SPELL_FIX_BUTTON_LEFT = 592;
    int SPELL_CHECK_SEPARATOR_TOP = 374;

    int ACCESSIBILITY_PANEL_COUNT = 84;
    int OPTION_DISPLAY = 500;

    int SERVER_ROW_SPACING = 240;
    int SERVER_INPUT_WIDTH = 67;
}

/*
 * Holds toolbar layout integers for a main panel and its buttons, a zoom panel, a dialog with
 * toggles and button rows, and line and curve mode buttons.
 */
package app.config.layout;

public interface ToolbarMetrics {
    int MAIN_PANEL_LEFT = 309;
    int MAIN_PANEL_TOP = 112;
    int BUTTON_GAP = 5;
    int BUTTON_BORDER = 1;
    int BUTTON_HORIZONTAL_GAP = 5;
    int BUTTON_SIZE = 32;

    int ZOOM_PANEL_LEFT = 268;
    int ZOOM_PANEL_TOP = 480;
    int ZOOM_PANEL_WIDTH = 130;
    int ZOOM_PANEL_HEIGHT = 110;
    int ZOOM_LABEL_LEFT = 330;
    int ZOOM_CONTROL_TOP = 305;
    int ZOOM_CONTROL_WIDTH = 130;

    /**
     * All four vertical gaps hold 5, as do BUTTON_GAP and BUTTON_HORIZONTAL_GAP. Each is a
     * separate literal, so changing one leaves the rest unchanged.
     */
    int FIRST_BUTTON_VERTICAL_GAP = 5;
    int SECOND_BUTTON_VERTICAL_GAP = 5;
    int THIRD_BUTTON_VERTICAL_GAP = 5;
    int FOURTH_BUTTON_VERTICAL_GAP = 5;
    int BUTTON_AREA_MARGIN = 10;

    /**
     * DIALOG_WIDTH and DIALOG_HEIGHT share their names with LayoutOffsets and TableMetrics, so
     * they must be qualified wherever more than one of these interfaces is implemented.
     */
    int DIALOG_WIDTH = 580;
    int DIALOG_HEIGHT = 330;
    int FIRST_TOGGLE_LEFT = 578;
    int FIRST_TOGGLE_TOP = 298;
    int SECOND_TOGGLE_UP_LEFT = 400;
    int SECOND_TOGGLE_UP_TOP = 222;
    int SECOND_TOGGLE_DOWN_LEFT = 231;
    int SECOND_TOGGLE_DOWN_TOP = 349;
    int BUTTON_FRAME_WIDTH = 36;

    int OK_BUTTON_LEFT = 6;
    int FIRST_ROW_BUTTON_LEFT = 17;
    int FIRST_ROW_BUTTON_LEFT_2 = 209;
    int FIRST_ROW_BUTTON_LEFT_3 = 208;
    int SECOND_ROW_BUTTON_LEFT = 340;
    int SECOND_ROW_BUTTON_LEFT_2 = 257;

    int LEFT_PANEL_LEFT = 5;
    int LINE_MODE_BUTTON_TOP = 8;
    int LINE_MODE_BUTTON_LEFT = 351;
    int LINE_MODE_BUTTON_WIDTH = 30;
    int CURVE_MODE_BUTTON_TOP = 8;
    int CURVE_MODE_BUTTON_LEFT = 450;
    int CURVE_MODE_BUTTON_WIDTH = 22;
}

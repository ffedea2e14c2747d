/*
 * Holds layout integers for a main panel, a label area, read-only fields and tabs.
 * READ_ONLY_FIELD_GAP and _2 both hold 2 but change independently.
 */
package app.config.layout;

public interface BorderMetrics {
    int MAIN_PANEL_WIDTH = 360;
    int MAIN_PANEL_HEIGHT = 380;
    int PANEL_PADDING = 10;
    int PANEL_GAP = 10;

    int LABEL_AREA_WIDTH = 80;
    int LABEL_AREA_POSITION = 258;

    int READ_ONLY_PANEL_WIDTH = 130;
    int READ_ONLY_FIELD_HEIGHT = 110;
    int READ_ONLY_PANEL_VERTICAL_GAP = 200;
    int READ_ONLY_FIELD_GAP = 2;
    int READ_ONLY_FIELD_GAP_2 = 2;

    int TAB_PANEL_GAP = 3;
    int TAB_CONTENT_WIDTH = 14;
    int TAB_CONTROL_HEIGHT = 5;
}

/*
 * Holds four integer layout constants for side text, a status bar and fields.
 */
package app.config.layout;

public interface IndentMetrics {
    int SIDE_TEXT_LEFT = 30;

    int STATUS_BAR_WIDTH = 90;
    int NUMBER_FIELD_WIDTH = 110;
    int ZOOM_PERCENT_FIELD_WIDTH = 85;
}

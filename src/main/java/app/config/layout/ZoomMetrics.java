/*
 * Holds four reset-button integers. RESET_BUTTON_LEFT is also declared, as 420, in LayoutOffsets.
 */
package app.config.layout;

public interface ZoomMetrics {
    int RESET_BUTTON_LEFT = 488;
    int RESET_BUTTON_PADDING = 10;
    int RESET_BUTTON_WIDTH = 130;
    int RESET_BUTTON_HEIGHT = 150;
}

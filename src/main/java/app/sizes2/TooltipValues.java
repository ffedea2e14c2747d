package app.sizes2;

/**
 * Holds four tooltip ints; TOOLTIP_MAX_WIDTH 242 is just 2 above TOOLTIP_WIDTH 240.
 */
public interface TooltipValues {
    int TOOLTIP_WIDTH = 240;
    int TOOLTIP_HEIGHT = 53;
    int TOOLTIP_GAP = 10;
    int TOOLTIP_MAX_WIDTH = 242;
}

package app.sizes2;

/**
 * Holds border int constants; BORDER_WIDTH_THIN 2 is half of BORDER_WIDTH_MEDIUM 4, and
 * BORDER_RADIUS_SMALL 12 sits below BORDER_RADIUS_LARGE 18.
 */
public interface BorderValues {
    int BORDER_WIDTH_MEDIUM = 4;
    int BORDER_WIDTH_THIN = 2;
    int BORDER_RADIUS_SMALL = 12;
    int BORDER_RADIUS_LARGE = 18;
    int BORDER_ARC_HALF = 180;
    int BORDER_ARC_FULL = 282;
    int BORDER_OFFSET = 30;
    int BORDER_INSET = 30;
    int BORDER_SHADOW = 200;
    int BORDER_SPREAD = 10;
    int BORDER_MAX_ALPHA = 250;
}

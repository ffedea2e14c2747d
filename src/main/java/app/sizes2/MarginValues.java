package app.sizes2;

/**
 * Holds five margin ints, ranging from MARGIN_TINY 25 up to MARGIN_XLARGE 120.
 */
public interface MarginValues {
    int MARGIN_XLARGE = 120;
    int MARGIN_MEDIUM = 50;
    int MARGIN_LARGE = 100;
    int MARGIN_SMALL = 30;
    int MARGIN_TINY = 25;
}

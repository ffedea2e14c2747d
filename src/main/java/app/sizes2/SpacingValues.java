package app.sizes2;

/**
 * Holds spacing ints; GAP and PADDING_SMALL both hold 10, and SMALL_GAP 11 is one more.
 */
public interface SpacingValues {
    int WIDE_SPACING = 240;
    int TINY_SPACING = 5;
    int SMALL_GAP = 11;
    int GAP = 10;
    int PADDING_SMALL = 10;
    int LARGE_SPACING = 72;
    int XLARGE_SPACING = 96;
    int HAIRLINE_SPACING = 2;
}

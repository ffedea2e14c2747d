package app.sizes2;

/**
 * Holds nine padding ints; PAD_HALF and PAD_MID both hold 55 as separate fields.
 */
public interface PaddingValues {
    int PAD_TINY = 10;
    int PAD_WIDE = 200;
    int PAD_MEDIUM = 50;
    int PAD_XWIDE = 220;
    int PAD_HALF = 55;
    int PAD_MID = 55;
    int PAD_SMALL = 30;
    int PAD_LARGE = 100;
    int PAD_XLARGE = 110;
}

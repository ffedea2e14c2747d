/*
 * Holds shared int codes as interface constants, which are implicitly public, static and final, so
 * a class that implements the interface can use the names without qualification. The values form
 * mode numbers, single-bit flags that combine with bitwise OR, two levels, orders, indexes from 0
 * to 11 and sub-values, and several names share one value.
 */
package app.format.constants;

public interface LayoutFlags {

    public static final int MODE_NONE    = 0;
    public static final int MODE_ONE     = 1;
    public static final int MODE_TWO     = 2;
    public static final int MODE_THREE   = 3;
    public static final int MODE_FOUR    = 4;
    public static final int MODE_FIVE    = 5;
    public static final int MODE_SIX     = 6;
    /**
     * 15 is binary 1111, the four lowest bits set together, and it stands apart from the 0 to 6
     * run above it.
     */
    public static final int MODE_FIFTEEN = 15;

    /**
     * Each flag here is a power of two, so a set of them ORs into one int and one flag tests with
     * (value & FLAG) != 0; for example 2 | 8 gives 10, and 10 & 8 is nonzero while 10 & 4 is zero.
     */
    public static final int FLAG_ONE         = 1;
    public static final int FLAG_TWO         = 2;
    public static final int FLAG_FOUR        = 4;
    public static final int FLAG_EIGHT       = 8;
    public static final int FLAG_SIXTEEN     = 16;
    public static final int FLAG_256         = 256;
    public static final int FLAG_512         = 512;
    public static final int FLAG_1024        = 1024;
    public static final int FLAG_2048        = 2048;
    public static final int FLAG_64          = 64;
    /**
     * FLAG_WIDE_64, FLAG_WIDE_16 and FLAG_WIDE_32 equal FLAG_64, FLAG_SIXTEEN and FLAG_32, so a
     * bit test cannot tell either name of a pair from the other.
     */
    public static final int FLAG_WIDE_64     = 64;
    public static final int FLAG_WIDE_16     = 16;
    public static final int FLAG_32          = 32;
    public static final int FLAG_WIDE_32     = 32;
    public static final int LEVEL_FIVE       = 5;
    public static final int LEVEL_SIX        = 6;

    public static final int ORDER_ONE        = 1;
    public static final int ORDER_TWO        = 2;
    public static final int ORDER_FOUR       = 4;
    /**
     * Equals ORDER_FOUR, so the two compare equal wherever they are used.
     */
    public static final int ORDER_FOUR_ALT   = 4;
    public static final int ORDER_EIGHT      = 8;
    public static final int ORDER_SIXTEEN    = 16;
    public static final int ORDER_THIRTYTWO  = 32;
    public static final int INDEX_ZERO       = 0;
    public static final int INDEX_ONE        = 1;
    public static final int INDEX_TWO        = 2;
    public static final int INDEX_THREE      = 3;
    public static final int INDEX_FOUR       = 4;
    public static final int INDEX_FIVE       = 5;
    public static final int INDEX_SIX        = 6;
    public static final int INDEX_SEVEN      = 7;
    public static final int INDEX_EIGHT      = 8;
    public static final int INDEX_NINE       = 9;
    public static final int INDEX_TEN        = 10;
    public static final int INDEX_ELEVEN     = 11;
    public static final int SUB_ONE          = 1;
    public static final int SUB_TWO          = 2;
    public static final int SUB_FOUR         = 4;
    public static final int SUB_SEVEN        = 7;
    public static final int SUB_EIGHT        = 8;
}

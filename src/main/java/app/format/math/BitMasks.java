/*
 * Collects int masks, bit flags, shift amounts, counts and fixed codes, plus one string and a hash
 * seed, as constants shared by implementing classes. The BIT_A and FLAG_B series are powers of
 * two, so they combine with OR and test with AND. The two masks cut a value down to its low bits.
 * The CODE group holds twenty fixed numbers, all below 65536.
 */
package app.format.math;

public interface BitMasks {
	
	public final static String HASH_MARK = "#";
	public final static int HASH_SEED = 1459619073;
	public final static int SHIFT_TWO = 2;
	public final static int SHIFT_THREE = 3;
	public final static int SHIFT_FOUR = 4;
    public final static int BIT_ONE = 1;
    public final static int BIT_TWO = 2;
    public final static int BIT_THREE = 3;
    public final static int BIT_FOUR = 4;
    public final static int BIT_FIVE = 5;

    public final static int SEL_ONE = 1;
    public final static int SEL_TWO = 2;
	public final static int SEL_ZERO = 0;
	public final static int SEL_ONE_ALT = 1;
	public final static int SEL_TWO_ALT = 2;
	/**
	 * 31 is binary 11111, so x & BIT_MASK_31 keeps the low five bits, in the range 0 to 31; for
	 * example 45 & 31 is 13. BIT_MASK_30, binary 11110, also clears bit 0, so 45 & 30 is 12.
	 */
	public final static int BIT_MASK_31 = 31;
 	public final static int BIT_MASK_30 = 30;
	/**
	 * Keeps the low 16 bits of an int: 0x12345 & WORD_MASK is 0x2345, and the result is never
	 * negative.
	 */
	public final static int WORD_MASK = 0xFFFF;

	public final static int LIMIT_100 = 100;
	
	/**
	 * These twenty codes run from 24941 to 30840, and each fits in 16 bits, so masking one with
	 * WORD_MASK leaves it unchanged.
	 */
	public final static int CODE_30840 = 30840;
	public final static int CODE_24941 = 24941;
	public final static int CODE_25202 = 25202;
	public final static int CODE_29539 = 29539;
	public final static int CODE_25466 = 25466;
	public final static int CODE_25697 = 25697;
	public final static int CODE_25717 = 25717;
	public final static int CODE_26217 = 26217;
	public final static int CODE_26226 = 26226;
	public final static int CODE_26469 = 26469;
	public final static int CODE_26741 = 26741;
	public final static int CODE_26996 = 26996;
	public final static int CODE_25442 = 25442;
	public final static int CODE_25444 = 25444;
	public final static int CODE_28780 = 28780;
	public final static int CODE_28770 = 28770;
	public final static int CODE_28783 = 28783;
	public final static int CODE_29301 = 29301;
	public final static int CODE_29552 = 29552;
	public final static int CODE_29559 = 29559;

    public final static int COUNT_FIVE = 5;
    public final static int COUNT_TEN = 10;
    public final static int COUNT_FORTY = 40;
    public final static int COUNT_FIFTY = 50;
    public final static int COUNT_HUNDRED = 100;
	public final static int COUNT_HUNDRED_ALT = 100;

/**
 * Powers of two from 1 up to 131072, one bit each, so any subset ORs into its own distinct int.
 */
public final static int BIT_A_ONE = 1;
public final static int BIT_A_TWO = 2;
public final static int BIT_A_FOUR = 4;
public final static int BIT_A_EIGHT = 8;
public final static int BIT_A_SIXTEEN = 16;
public final static int BIT_A_THIRTYTWO = 32;
public final static int BIT_A_SIXTYFOUR = 64;
public final static int BIT_A_128 = 128;
public final static int BIT_A_256 = 256;
    public final static int BIT_A_512 = 512;
public final static int BIT_A_1024 = 1024;
public final static int BIT_A_2048 = 2048;
public final static int BIT_A_4096 = 4096;
public final static int BIT_A_8192 = 8192;
public final static int BIT_A_16384 = 16384;
public final static int BIT_A_32768 = 32768;
public final static int BIT_A_65536 = 65536;
/**
 * 128 << 10 is 2 to the 7th times 2 to the 10th, which is 131072, and it is evaluated at compile
 * time.
 */
public final static int BIT_A_131072 = 128 << 10;

public final static int FLAG_B_ONE = 1;
public final static int FLAG_B_TWO = 2;

public final static int FLAG_B_FOUR = 4;
public final static int FLAG_B_EIGHT = 8;
public final static int FLAG_B_SIXTEEN = 16;
public final static int FLAG_B_THIRTYTWO = 32;
public final static int FLAG_B_SIXTYFOUR = 64;
/**
 * Zero has no bit set, so ORing it into a value changes nothing.
 */
public final static int FLAG_B_ZERO = 0;
    public final static int FLAG_B_128 = 128;
}

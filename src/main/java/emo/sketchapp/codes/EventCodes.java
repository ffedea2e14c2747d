/*
 * Holds two sets of level values 0 to 2 and a run of 52 event codes from 0x100 to 0x133. All are
 * implicitly public static final ints, copied into the classes that use them at compile time.
 */
package emo.sketchapp.codes;

public interface EventCodes {
	
	/**
	 * levelZero and levelTwo are also declared in PathConstants with the same values. A class
	 * implementing both interfaces must qualify these names, because the simple names become
	 * ambiguous.
	 */
	public static final int levelZero=0;
	public static final int levelOne=1;
	public static final int levelTwo=2;
	
	/**
	 * The B set repeats 0, 1 and 2, so a value alone cannot show which set it came from.
	 */
	public static final int levelZeroB=0;
	public static final int levelOneB=1;
	public static final int levelTwoB=2;
	
	/**
	 * Each codeN holds N written in hex. For example, code280 is 0x118 = 256 + 24 = 280. The run
	 * ends at code307 = 0x133 with no gaps.
	 */
	public static final int code256 =0x100;
	public static final int code257 =0x101;
	public static final int code258 =0x102;
	public static final int code259 =0x103;
	public static final int code260 =0x104;
	public static final int code261 =0x105;
	public static final int code262 =0x106;
	public static final int code263 =0x107;
	public static final int code264 =0x108;
	public static final int code265 =0x109;
	public static final int code266 =0x10A;
	public static final int code267 =0x10B;
	public static final int code268=0x10C;
	public static final int code269=0x10D;
	public static final int code270=0x10E;
	public static final int code271=0x10F;
	public static final int code272=0x110;
	public static final int code273=0x111;
	public static final int code274=0x112;
	public static final int code275=0x113;
	public static final int code276=0x114;
	public static final int code277=0x115;
	public static final int code278=0x116;
	public static final int code279=0x117;
	public static final int code280=0x118;
	public static final int code281=0x119;
	public static final int code282=0x11A;
	public static final int code283=0x11B;
	public static final int code284=0x11C;
	public static final int code285=0x11D;
	public static final int code286=0x11E;
	public static final int code287=0x11F;
	public static final int code288=0x120;
	public static final int code289=0x121;
	public static final int code290=0x122;
	public static final int code291=0x123;
	public static final int code292=0x124;
	public static final int code293=0x125;
	public static final int code294=0x126;
	public static final int code295=0x127;
	public static final int code296=0x128;
	public static final int code297=0x129;
	public static final int code298=0x12A;
	public static final int code299=0x12B;
	public static final int code300=0x12C;
	public static final int code301=0x12D;
	public static final int code302=0x12E;
	public static final int code303=0x12F;
	public static final int code304=0x130;
	public static final int code305=0x131;
	public static final int code306=0x132;
	public static final int code307=0x133;
}

/*
 * Supplies three families of int codes: kind numbers 0 to 17, index numbers 0 to 15, and masks
 * that pack a group number into the high bits and a member number into the low bits. Shifts and
 * ANDs recover both parts of a mask. The last five values sit in the top byte, so they never
 * overlap the lower masks.
 */
package emo.sketchapp.codes;

public interface ItemCodes {
	
	/**
	 * kind0 to kind15 equal index0 to index15 value for value, so a bare int cannot tell a kind
	 * from an index.
	 */
	public static final int kind0 =0x0;
	public static final int kind1 =0x1;
	public static final int kind2 =0x2;
	public static final int kind3 =0x3;
	public static final int kind4 =0x4;
	public static final int kind5 =0x5;
	public static final int kind6 =0x6;
	public static final int kind7 =0x7;
	public static final int kind8 =0x8;
	public static final int kind9 =0x9;
	public static final int kind10 =0xA;
	public static final int kind11 =0xB;
	public static final int kind12=0xC;
	public static final int kind13=0xD;
	public static final int kind14=0xE;
	public static final int kind15=0xF;
	public static final int kind16=0x10;
	public static final int kind17=0x11;
	
	public static final int index0 =0x0;
	public static final int index1 =0x1;
	public static final int index2 =0x2;
	public static final int index3 =0x3;
	public static final int index4 =0x4;
	public static final int index5 =0x5;
	public static final int index6 =0x6;
	public static final int index7 =0x7;
	public static final int index8 =0x8;
	public static final int index9 =0x9;
	public static final int index10 =0xA;
	public static final int index11 =0xB;
	public static final int index12=0xC;
	public static final int index13=0xD;
	public static final int index14=0xE;
	public static final int index15=0xF;
	
	/**
	 * Each mask packs a group into bits 16 and up and a member into the low 16 bits. For example,
	 * mask25 = 0x70007 gives 0x70007 >>> 16 = 7 and 0x70007 & 0xFFFF = 7. The groups used are 1 to
	 * 0xE except 0xD, and members within each group count up from 0.
	 */
	public static final int mask1 =0x10000;
	public static final int mask2 =0x20000;
	public static final int mask3 =0x20001;
	public static final int mask4 =0x20002;
	public static final int mask5 =0x30000;
	public static final int mask6 =0x30001;
	public static final int mask7 =0x30002;
	public static final int mask8 =0x40000;
	public static final int mask9 =0x40001;
	public static final int mask10 =0x40002;
	public static final int mask11 =0x40003;
	public static final int mask12 =0x50000;
	public static final int mask13 =0x50001;
	public static final int mask14 =0x50002;
	public static final int mask15 =0x50003;
	public static final int mask16 =0x50004;
	public static final int mask17 =0x60000;
	public static final int mask18 =0x70000;
	public static final int mask19 =0x70001;
	public static final int mask20 =0x70002;
	public static final int mask21 =0x70003;
	public static final int mask22 =0x70004;
	public static final int mask23 =0x70005;
	public static final int mask24 =0x70006;
	public static final int mask25 =0x70007;
	public static final int mask26 =0x70008;
	public static final int mask27 =0x70009;
	public static final int mask28 =0x7000A;
	public static final int mask29 =0x7000B;
	public static final int mask30 =0x7000C;
	public static final int mask31 =0x7000D;
	public static final int mask32 =0x7000E;
	public static final int mask33 =0x7000F;
	public static final int mask34 =0x70010;
	public static final int mask35 =0x70011;
	public static final int mask36 =0x70012;
	public static final int mask37 =0x70013;
	public static final int mask38 =0x70014;
	public static final int mask39 =0x80000;
	public static final int mask40 =0x80001;
	public static final int mask41 =0x80002;
	public static final int mask42 =0x80003;
	public static final int mask43 =0x80004;
	/**
	 * The 0xB group is declared before groups 0x9 and 0xA, so mask numbers do not rise with value
	 * from this point on.
	 */
	public static final int mask44 =0xB0000;
	public static final int mask45 =0xB0001;
	public static final int mask46 =0xB0002;
	public static final int mask47 =0x90000;
	public static final int mask48 =0xA0000;
	public static final int mask49 =0xA0001;
	public static final int mask50 =0xA0002;
	public static final int mask51 =0xC0000;
	public static final int mask52 =0xE0000;
	public static final int mask53 =0xE0001;
	public static final int mask54 =0xE0002;
	public static final int mask55 =0xE0003;
	public static final int mask56 =0xE0004;
	public static final int mask57 =0xE0005;
	
	/**
	 * mask58 covers bits 24 to 31 and, because the sign bit is set, is negative as an int. Mask
	 * first, then shift with >>>: for mask61, (0x03000000 & mask58) >>> 24 = 3. All masks above
	 * stay below 0x1000000, so none touch this byte.
	 */
	public static final int mask58=0xFF000000;
	public static final int mask59=0x01000000;
	public static final int mask60=0x02000000;
	public static final int mask61=0x03000000;
	public static final int mask62=0x04000000;
}

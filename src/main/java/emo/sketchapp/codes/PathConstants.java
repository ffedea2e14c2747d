/*
 * Collects path-related codes: shape kinds, bit masks and flags, state numbers, sizes, small digit
 * strings, and 29 formula label rows, five of them empty. It also holds several lookup arrays.
 * Those arrays are final references whose elements any class can overwrite, and such a change
 * would affect every user at once.
 */
package emo.sketchapp.codes;

public interface PathConstants {
	
	public static final int kindLine = 1;
	public static final int kindCurve = 2;
	public static final int kindArc = 3;
	
	/**
	 * maskFilled, maskStroked, maskClosed and maskSmooth carry the same bits as flagMove,
	 * flagResize, flagRotate and flagScale. A single int therefore cannot tell the two families
	 * apart.
	 */
	public static final int maskFilled    =0x00020000;
	public static final int maskStroked   =0x00040000;
	public static final int maskClosed    =0x00080000;
	public static final int maskSmooth    =0x00100000;
	public static final int maskDashed    =0x00200000;
	public static final int maskHidden    =0x00400000;
	public static final int maskLocked    =0x00800000;
	public static final int maskVisible   =0x01000000;
	public static final int maskSelected  =0x02000000;
	
	public static final int flagEdit      =0x00010000;
	public static final int flagMove      =0x00020000;
	public static final int flagResize    =0x00040000;
	public static final int flagRotate    =0x00080000;
	public static final int flagScale     =0x00100000;
	/**
	 * flagAll is flagEdit | flagMove (0x10000 | 0x20000). flagNone is flagMove | flagResize
	 * (0x20000 | 0x40000) and is nonzero, so matching it is not a test for zero.
	 */
	public static final int flagAll       =0x00030000;
	public static final int flagNone      =0x00060000;
	
	public static final int stateIdle     =0;
	public static final int stateDefault  =stateIdle;
	public static final int stateOne     =1;
	/**
	 * stateInvalid is -1 and is declared among the non-negative states; no state 9 is defined.
	 */
	public static final int stateInvalid  =-1;
	public static final int stateTwo     =2;
	public static final int stateThree    =3;
	public static final int stateFour    =4;
	public static final int stateFive    =5;
	public static final int stateSix    =6;
	public static final int stateSeven    =7;
	public static final int stateEight    =8;
	public static final int stateTen   =10;
	
	public static final int countFive    =5;
	public static final int countThree    =3;
	public static final double scaleMillion   =1000000.0;
	public static final int sizeTwenty   =20;
	public static final int sizeHundred   =100;
	public static final double[] sampleAngles=new double[]{19.8,60.0,102.0};
	
	public final static String textZero = "0";
	
	public final static String textOne = "1";
	
	public final static String textTwo = "2";
	
	public final static String textThree = "3";
	
	public static final int codeZero=0;
	public static final int codeOne=1;
	public static final int codeTwo=2;
	public static final int lineZero=0;
	public static final int lineOne=1;
	public static final int lineTwo=2;
	public static final int lineThree=3;
	public static final int lineFour=4;
	public static final int lineFive=5;
	public static final int lineSix=6;
	public static final int indexNone=-1;
	public static final int maskTwoByte=0x00008000;
	/**
	 * maskTwoByte is bit 15. maskCombo sets bits 18 and 8 (0x40000 | 0x100).
	 */
	public static final int maskCombo=0x00040100;
	public static final int levelZero=0;
	public static final int levelTwo=2;
	public static final int fontSize=28;
	
	public static final int maskBit17 = 0x00020000;
	public static final int maskBit28 = 0x10000000;
	public static final int maskBit29=0x20000000;
	public static final int maskBit30 = 0x40000000;
	/**
	 * maskSign equals Integer.MIN_VALUE. A set bit makes (v & maskSign) negative, so test it with
	 * != 0 rather than > 0.
	 */
	public static final int maskSign = 0x80000000;
	public static final int kindZero  =0;
	public static final int kindOne  =1;
	public static final int kindTwo  =2;
	public static final int kindThree =3;
	public static final int kindFour  =4;
	
	/** Formula label characters, one entry per label kind. */
	public static final char[][] formulaLabels={
		{'?','\'','?'},{'?','\'','?'},{'?','\'','?'},{'?','\'','?'},
		{'c','\'','?'},{'C','\'','?'},{'L','\'','?'},{'t','\'','?'},
		{'?'},{'?'},
		{'?','?'},{'?','?'},{'?','?'},{'?','?'},
		{'x','=','f','?','(','t',')',',',' ','y','=','g','?','(','t',')'},
		{'r','=','f','?','(','t',')',',',' ','\u03b8','=','g','?','(','t',')'},
		{'y','=','?','?','(','x',')'},
		{'x','=','?','?','(','y',')'},
		{'r','=','?','?','(','\u03b8',')'},
		{'\u03b8','=','?','?','(','r',')'},
		{'x','=','f','?','(','t',')',',',' ','y','=','g','?','(','t',')'},
		{'r','=','f','?','(','t',')',',',' ','\u03b8','=','g','?','(','t',')'},
		{'a','\'','?'},
		{},{},{},{},{},
		{'m','\'','?'}};
	
	public static final int orderZero =0;
	public static final int orderOne =1;
	public static final int orderTwo =2;
	public static final int orderThree=3;
	
	/**
	 * typeTable has 18 entries. Index 0 and indexes 4 to 10 map to themselves, indexes 1 to 3 all
	 * map to 1, and indexes 11 to 17 map to 22 to 28 (index + 11).
	 */
	public static final int[] typeTable={0,1,1,1,4,5,6,7,8,9,10,22,23,24,25,26,27,28};
	
	/**
	 * Clearing bits 8 to 15 of each code gives an ItemCodes mask. For example, 0x70010 is mask34
	 * and 0x70110 is mask34 plus 0x100, while 0xA0001 is mask49.
	 */
	public static final int[] codeList={
		0x70010,0x70110,0x70210,0x70310,
		0x70012,0x70212,
		0xA0000,0xA0100,0xA0200,0xA0300,
		0xA0001,0xA0201};
	
	public static final double epsilon=1e-6;
	
	/**
	 * These values equal ItemCodes masks: 0x20000 to 0x20002 are mask2 to mask4, 0x40000 is mask8,
	 * 0x40003 is mask11, 0x50001 is mask13, and 0xB0000 to 0xB0002 are mask44 to mask46.
	 */
	public static final int[] flagList={
		0x00020000,
		0x00020001,
		0x00020002,
		0x00040000,
		0x00040003,
		0x00050001,
		0x000B0000,0x000B0001,0x000B0002};
	
	/** Forum index URL. */
	public final static String forumUrl = "http://bbs.vendor.example/index.php";
	/** Forum new-thread URL. */
	public final static String newThreadUrl = "http://bbs.vendor.example/post.php?action=newthread&fid=45";
	
	/**
	 * The 90 entries read as 45 pairs, each a code at an even index followed by a value from 0 to
	 * 3. Positions 42 and 43, for example, hold 196609 (0x30001, ItemCodes mask6) and 3. The codes
	 * are not in ascending order (6 precedes 2, and 589824 follows 720898), so a binary search
	 * over them would give wrong results.
	 */
	public static final int[] lookupTable={0,0,1,1,6,1,7,1,8,1,2,2,3,2,4,2,5,
		2,9,2,10,2,11,2,12,2,13,2,14,2,15,2,65536,2,131072,2,131073,2,
		131074,2,196608,2,196609,3,196610,3,262144,2,262145,2,262146,3,
		262147,2,327680,2,327681,2,327682,2,327683,2,327684,2,393216,2,
		524288,2,524289,2,524290,2,524291,2,524292,2,720896,2,720897,2,
		720898,2,589824,2,655360,2,655361,2,655362,2};
}

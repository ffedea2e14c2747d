/*
 * Lists small numeric constants, mostly integer series from 0 to 24, that implementing classes can
 * use without qualification.
 */
package emo.sketchapp.codes;

public interface ModeConstants {
	
	/**
	 * zeroA, oneA, ten, twenty, oneB, twoB, oneC, oneD and twoC also exist in DrawStyles, so a
	 * class implementing both interfaces must qualify these names.
	 */
	public static final int zeroA=0;
	public static final int oneA=1;
	
	/**
	 * five is the only double here, so assigning it to an int needs a cast.
	 */
	public static final double five=5.0;
	public static final int ten=10;
	public static final int twenty=20;
	/**
	 * twenty, twentyB and twentyC are all 20, so a value cannot show which name produced it.
	 */
	public static final int twentyB=20;
	public static final int twentyOne=21;
	public static final int twentyTwo=22;
	
	public static final int oneB=1;
	public static final int twoB=2;
	public static final int threeB=3;
	public static final int fourB=4;
	public static final int fiveB=5;
	public static final int sixB=6;
	public static final int sevenB=7;
	public static final int eightB=8;
	public static final int nineB=9;
	public static final int tenB=10;
	public static final int elevenB=11;
	public static final int twelveB=12;
	public static final int thirteenB=13;
	public static final int fourteenB=14;
	public static final int fifteenB=15;
	public static final int sixteenB=16;
	public static final int seventeenB=17;
	public static final int eighteenB=18;
	public static final int nineteenB=19;
	public static final int twentyC=20;
	public static final int twentyOneB=21;
	public static final int twentyTwoB=22;
	public static final int twentyThreeB=23;
	public static final int twentyFourB=24;
	
	public static final int oneC=1;
	public static final int oneD=1;
	public static final int twoC=2;
	public static final int threeC=3;
	public static final int fourC=4;
	public static final int fiveC=5;
	public static final int sixC=6;
	public static final int sevenC=7;
	
	public static final int zeroC=0;
	public static final int oneE=1;
	public static final int twoE=2;
	public static final int threeE=3;
	/**
	 * fiveE precedes fourE in the source, but the E series still holds each value from 0 to 11
	 * exactly once.
	 */
	public static final int fiveE=5;
	public static final int fourE=4;
	public static final int sixE=6;
	public static final int sevenE=7;
	public static final int eightE=8;
	public static final int nineE=9;
	public static final int tenE=10;
	public static final int elevenE=11;
}

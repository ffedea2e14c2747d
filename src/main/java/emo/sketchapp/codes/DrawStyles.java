/*
 * Gathers shared drawing values: two tolerances, two text constants, style numbers 1 to 5,
 * translucent and opaque AWT colors, two strokes, float versions of pi and e, and small integer
 * literals. The Color and Stroke objects are created once, when the interface is initialized, and
 * are then shared by every user.
 */
package emo.sketchapp.codes;

import emo.sketchapp.animation.motion.DashStroke;

/** Drawing style constants. */
public interface DrawStyles {
	
	public static final double tolerance=0.0001;
	public static final double smallTolerance=0.005;
	
	/**
	 * Both strings are written as Unicode escapes, so the source file stays ASCII; the escapes are
	 * the value and must be kept intact.
	 */
	public static final String textA = "\u521b\u5efa\u65b0\u5de5\u5177";
	public static final String textB = "\u663e\u793a\u811a\u672c\u89c6\u56fe";
	
	public static final int styleOne =1;
	public static final int styleTwo=2;
	public static final int styleThree=3;
	public static final int styleFour=4;
	public static final int styleFive=5;
	
	// color constants for drawing
	public static final java.awt.Color colorGrayAlpha=new java.awt.Color(150,150,150,200);
	/**
	 * The fourth Color argument is alpha on a 0 to 255 scale. Alpha 150 is about 59% opaque, and
	 * the 200 used above is about 78%.
	 */
	public static final java.awt.Color colorGreen =new java.awt.Color(0,255,0,150);
	public static final java.awt.Color colorBlueAlpha=new java.awt.Color(100,100,200,150);
	public static final java.awt.Color colorBlueFaint =new java.awt.Color(100,100,200,100);
	public static final java.awt.Color colorBrownAlpha=new java.awt.Color(150,100,100,150);
	public static final java.awt.Color colorDarkAlpha =new java.awt.Color(50,50,50,200);
	public static final java.awt.Color colorGreenAlpha=new java.awt.Color(0,200,0,150);
	
	public static final java.awt.Color colorNavy =new java.awt.Color(0x00,0x00,0x80);
	public static final java.awt.Color colorSilver =new java.awt.Color(0xC0,0xC0,0xC0);
	public static final java.awt.Color colorPurple =new java.awt.Color(0x80,0x00,0x80);
	/**
	 * colorNavyAlt has the same RGB as colorNavy, so Color.equals reports them equal while == does
	 * not.
	 */
	public static final java.awt.Color colorNavyAlt =new java.awt.Color(0x00,0x00,0x80);
	public static final java.awt.Color colorDarkGreen =new java.awt.Color(0x00,0x80,0x00);
	/**
	 * Built with the three-argument constructor, so alpha is 255 and this color is fully opaque.
	 */
	public static final java.awt.Color colorRoseAlpha=new java.awt.Color(191,127,127);
	
	public static final java.awt.Stroke dashStroke=new DashStroke(5f,1,1);
	public static final int strokeWidthTwo =2;
	/**
	 * The float cast of strokeWidthTwo gives a stroke 2.0 wide, with BasicStroke's default square
	 * caps and miter joins.
	 */
	public static final java.awt.Stroke plainStroke=new java.awt.BasicStroke((float)strokeWidthTwo);
	
	// Math constants
	public static final float piValue=3.1415927f;
	public static final float eValue=2.71828171f;
	
	/**
	 * Several names share a value: zeroA and zeroB are 0, and oneA through oneD are all 1.
	 * ModeConstants declares some of the same names, so a class implementing both interfaces must
	 * qualify them.
	 */
	public static final int zeroA=0;
	public static final int oneA=1;
	public static final int thirty=30;
	public static final int ten=10;
	public static final int fifty=50;
	public static final int twenty=20;
	public static final int zeroB=0;
	public static final int oneB=1;
	public static final int twoB=2;
	public static final int oneC=1;
	public static final int oneD=1;
	
	public static final int twoC=2;
	public static final int threeA=3;
}

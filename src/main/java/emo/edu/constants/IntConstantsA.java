/*
 * Declares a run of int constants counting up by one from 0x4000 to 0x401B, followed by a count of
 * their distinct values; as interface fields they are implicitly public, static and final.
 */
package emo.edu.constants;

/**
 * These are compile-time constants, so their values are copied into classes that read them, and
 * changing one means recompiling those classes.
 */
public interface IntConstantsA {
	
	public final static int CONST_01 	= 0x00004000;
	public final static int CONST_02   		= 0x00004001;
	public final static int CONST_03   				= 0x00004002;
	public final static int CONST_04   					= 0x00004003;

	/**
	 * Shares 0x4003 with CONST_04, so equality checks cannot tell the two apart, and one switch
	 * cannot use both as case labels.
	 */
	public final static int CONST_05  					= 0x00004003;

	/**
	 * From here on, each value is 0x4000 plus its number minus two, for example CONST_06 gives
	 * 0x4004.
	 */
	public final static int CONST_06  					= 0x00004004;

	public final static int CONST_07  					= 0x00004005;

	public final static int CONST_08  					= 0x00004006;

	public final static int CONST_09			= 0x00004007;
	
	public final static int CONST_10			= 0x00004008;
	public final static int CONST_11   					= 0x00004009;
	public final static int CONST_12   					= 0x0000400A;
	public final static int CONST_13   				= 0x0000400B;
	public final static int CONST_14   					= 0x0000400C;
	public final static int CONST_15   					= 0x0000400D;
	public final static int CONST_16   					= 0x0000400E;
	public final static int CONST_17   					= 0x0000400F;
	public final static int CONST_18   					= 0x00004010;
	public final static int CONST_19    		= 0x00004011;

	public final static int CONST_20 = 0x00004012;
	public final static int CONST_21       = 0x00004013;
	public final static int CONST_22 = 0x00004014;
	public final static int CONST_23 = 0x00004015;
	public final static int CONST_24 = 0x00004016;
	public final static int CONST_25 = 0x00004017;
	public final static int CONST_26 = 0x00004018;
	public final static int CONST_27 = 0x00004019;
	public final static int CONST_28 = 0x0000401A;
	/**
	 * Closes the run: 0x401B minus 0x4000 plus one gives 28 distinct values, which matches the
	 * count declared below.
	 */
	public final static int CONST_29 = 0x0000401B;
	
	// count of the distinct values above
	public final static int CONST_30 = 0x0000001C;
}

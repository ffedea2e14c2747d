/*
 * Declares single-bit int constants, each a distinct power of two from 1 to 4096, so code can
 * combine them with bitwise OR and test them with AND.
 */
package emo.system;

public interface FlagConstants {
	public static final int FLAG_1 = 1;
	public static final int FLAG_2 = 2;
	public static final int FLAG_4 = 4;
	public static final int FLAG_8 = 8;
	public static final int FLAG_16 = 16;
	public static final int FLAG_32 = 32;
	public static final int FLAG_64 = 64;
	public static final int FLAG_128 = 128;
	public static final int FLAG_256 = 256;
	public static final int FLAG_512 = 512;
	public static final int FLAG_1024 = 1024;
	public static final int FLAG_4096 = 4096;
}

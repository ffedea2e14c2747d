/*
 * Holds nine public static ints that are not final, so any class can reassign them at run time.
 */
package emo.sketchapp.codes;

public class LevelConstants{
	public static int valueOne = 1;
	public static int valueFour = 4;
	public static int valueFive = 5;
	public static int valueSix = 6;
	public static int valueSeven = 7;
	public static int valueEight = 8;
	public static int valueNine = 9;
	public static int valueTen = 10;
	public static int valueEleven = 11;
}

/*
 * Groups small int codes into three sets, A, B and C, each counting up from 0, and set C also has
 * 10. Every set starts at 0, so a value from one set compares equal to the matching value of
 * another, and the compiler does not check which set an int came from.
 */
package app.format.constants;

public class ModeConstants {

    public static final int KIND_A_ZERO = 0;
    public static final int KIND_A_ONE = 1;
    public static final int KIND_A_TWO = 2;
    public static final int KIND_A_THREE = 3;
    public static final int KIND_A_FOUR = 4;

    public static final int KIND_B_ZERO = 0;
    public static final int KIND_B_ONE = 1;
    public static final int KIND_B_TWO = 2;
    public static final int KIND_B_THREE = 3;
    public static final int KIND_B_FOUR = 4;
    public static final int KIND_C_ZERO = 0;
    public static final int KIND_C_ONE = 1;
    public static final int KIND_C_TWO = 2;
    public static final int KIND_C_THREE = 3;
    public static final int KIND_C_FOUR = 4;
    public static final int KIND_C_TEN = 10;

}

/*
 * Defines byte codes for token, operator, argument, priority and associativity kinds, plus int
 * positions from 0 to 9. As bytes, each value must stay within -128 to 127, and the largest here
 * is 44.
 */
package app.format.symbols;

public interface TokenTypes {
    /**
     * The token codes are sparse: 0, 2 to 4, 10 to 19, 22 to 24, 27, 37 to 41 and 44. A table
     * indexed by them therefore needs 45 slots.
     */
    public final static byte TOKEN_NUMBER_ZERO = 0;
    public final static byte TOKEN_TWO = 2;
    public final static byte TOKEN_THREE = 3;
    public final static byte TOKEN_FOUR = 4;
    public final static byte TOKEN_TEN = 10;
    public final static byte TOKEN_ELEVEN = 11;
    public final static byte TOKEN_TWELVE = 12;
    public final static byte TOKEN_THIRTEEN = 13;
    public final static byte TOKEN_FOURTEEN = 14;
    public final static byte TOKEN_FIFTEEN = 15;
    public final static byte TOKEN_SIXTEEN = 16;
    public final static byte TOKEN_SEVENTEEN = 17;
    public final static byte TOKEN_EIGHTEEN = 18;
    public final static byte TOKEN_NINETEEN = 19;
    public final static byte TOKEN_TWENTYTWO = 22;
    public final static byte TOKEN_TWENTYTHREE = 23;
    public final static byte TOKEN_TWENTYFOUR = 24;
    public final static byte TOKEN_FORTYFOUR = 44;
    public final static byte TOKEN_TWENTYSEVEN = 27;
    public final static byte TOKEN_THIRTYSEVEN = 37;
    public final static byte TOKEN_THIRTYEIGHT = 38;
    public final static byte TOKEN_THIRTYNINE = 39;
    public final static byte TOKEN_FORTY = 40;
    public final static byte TOKEN_FORTYONE = 41;
    /**
     * 0x2C is 44, the same as TOKEN_FORTYFOUR, so the two compare equal.
     */
    public final static byte TOKEN_FORTYFOUR_ALT = 0x2C;
    /**
     * -1 lies below every other token code.
     */
    public final static byte TOKEN_NONE = -1;
    public final static byte OP_ZERO = 0;
    public final static byte OP_ONE = 1;
    public final static byte OP_TWO = 2;
    public final static byte OP_THREE = 3;
    public final static byte OP_FOUR = 4;
    public final static byte OP_FIVE = 5;
    public final static byte OP_SIX = 6;
    public final static byte OP_SEVEN = 7;
    public final static byte OP_EIGHT = 8;
    public final static byte OP_NINE = 9;
    public final static byte OP_TEN = 10;
    public final static byte OP_ELEVEN = 11;
    public final static byte ARG_ZERO = 0;
    public final static byte ARG_ONE = 1;
    public final static byte ARG_TWO = 2;
    public final static byte ARG_THREE = 3;
    public final static byte ARG_FOUR = 4;
    /**
     * The ARG codes run 0 to 4, then jump to 11 to 15.
     */
    public final static byte ARG_ELEVEN = 11;
    public final static byte ARG_TWELVE = 12;
    public final static byte ARG_THIRTEEN = 13;
    public final static byte ARG_FOURTEEN = 14;
    public final static byte ARG_FIFTEEN = 15;
    public final static byte PRIORITY_ONE = 1;
    public final static byte PRIORITY_TWO = 2;
    public final static byte ASSOC_ZERO = 0;
    public final static byte ASSOC_ONE = 1;
    public final static byte ASSOC_TWO = 2;
    /**
     * Positions are int rather than byte and run from 0 to 9.
     */
    public final static int POS_ZERO = 0;
    public final static int POS_ONE = 1;
    public final static int POS_TWO = 2;
    public final static int POS_THREE = 3;
    public final static int POS_FOUR = 4;
    public final static int POS_FIVE = 5;
    public final static int POS_SIX = 6;
    public final static int POS_SEVEN = 7;
    public final static int POS_EIGHT = 8;
    public final static int POS_NINE = 9;
}

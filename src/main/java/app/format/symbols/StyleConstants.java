/*
 * Defines four int style codes, 0 to 3, shared as interface constants.
 */
package app.format.symbols;

public interface StyleConstants {
    public final static int STYLE_NONE = 0;
    public final static int STYLE_ONE = 1;
    public final static int STYLE_TWO = 2;
    public final static int STYLE_THREE = 3;
}

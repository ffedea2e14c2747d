package emo.equation.dialog.symbol;

import java.util.Vector;

/**
 * The symbols of the equation editor, one row each: the symbol and its key. The table itself is
 * not part of this source, so it has no rows and lookups fall back to the callers' own values.
 */
public class SymbolMap {
    private static final Vector symbols = new Vector();

    public static Vector getSymbols() {
        // The shared vector itself, so a change is seen by every caller.
        return symbols;
    }
}

// Stand-in for the formula engine's view settings behind commands 545-547: the engine is not
// here, so a view has no settings and the commands change nothing.
package emo.formula.expr;

import emo.graphics.arrow.ViewHolder;

public class DialogHelper {

    public static void apply(ViewHolder view, int command, int key, boolean on) {
    }

    public static Object query(ViewHolder view) {
        return null;
    }

    public static void update(ViewHolder view, Object settings) {
    }
}

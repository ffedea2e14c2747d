package emo.style;

/**
 * Paint style indexes: -1 stands for no paint.
 */
public class PaintTypes {

    public static boolean isPaintable(int index) {
        // Only -1 means no paint; other negative indexes count as paintable.
        return index != -1;
    }
}

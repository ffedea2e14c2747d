package emo.graphics.arrow;

/**
 * The arrow tool's palette, shown while arrows are drawn.
 */
public class ArrowTool {
    static boolean visible;

    /**
     * Only stores the flag; nothing is shown or hidden here.
     */
    public static void setVisible(boolean on) {
        visible = on;
    }
}

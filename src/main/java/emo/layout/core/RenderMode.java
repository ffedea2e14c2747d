package emo.layout.core;

/**
 * How views are rendered: NORMAL is the plain mode; legacy rendering is off.
 */
public class RenderMode {

    public static final int NORMAL = 0;

    /**
     * Nothing in this class sets it, so isLegacy always answers false.
     */
    private static boolean legacy;

    public static boolean isLegacy() {
        return legacy;
    }
}

package emo.ss.model;

import java.awt.Color;

/**
 * Colour and number values shared by the sheet views: colours built from packed RGB values or
 * components, and the boxed integers that are stored in attribute tables.
 */
public class ColorPalette {

    public static final Color SOFT_BLACK = new Color(30, 30, 30);

    public static final Integer ZERO = Integer.valueOf(0);

    /**
     * The int is packed as 0xRRGGBB and bits above 24 are ignored, so the colour is always fully
     * opaque.
     */
    public static Color getColor(int rgb) {
        return new Color(rgb);
    }

    /**
     * Each component must be 0 to 255, or Color throws IllegalArgumentException.
     */
    public static Color getColor(int r, int g, int b) {
        return new Color(r, g, b);
    }

    public static Color rgb(int r, int g, int b) {
        return new Color(r, g, b);
    }

    public static Color toColor(int rgb) {
        return new Color(rgb);
    }

    public static Integer valueOf(int value) {
        return Integer.valueOf(value);
    }

    public static Integer toInteger(int value) {
        return Integer.valueOf(value);
    }

    public static Integer fromIndex(int index) {
        return Integer.valueOf(index);
    }

    /**
     * Boxes the width exactly as given.
     */
    public static Integer scaleWidth(int width) {
        return Integer.valueOf(width);
    }
}

package emo.sheet.util;

/**
 * The view flags of a sheet's text views.
 */
public class ViewFlags {

    /** The flags shown by default: the grid (1) and the guides (2). */
    public static final int[] DEFAULT_FLAGS = {1, 2};
}

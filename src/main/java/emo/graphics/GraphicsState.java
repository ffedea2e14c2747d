package emo.graphics;

/**
 * The drawing state that the shell checks before it opens a document.
 */
public class GraphicsState {
    /** Set while drawing must not be interrupted. */
    public static boolean locked;
}

package app.sizes2;

/**
 * Holds two scroll ints giving a square 400 by 400 size.
 */
public interface ScrollValues {
    int SCROLL_WIDTH = 400;
    int SCROLL_HEIGHT = 400;
}

package app.sizes2;

/**
 * Holds four button size ints, separate from the BUTTON_ fields that other interfaces declare.
 */
public interface ButtonValues {
    int BUTTON_TOP = 79;
    int BUTTON_WIDTH = 245;
    int BUTTON_HEIGHT = 122;
    int BUTTON_GAP = 10;
}

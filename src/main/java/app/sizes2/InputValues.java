package app.sizes2;

/**
 * Holds five input ints; INPUT_ROW_HEIGHT 30 exceeds INPUT_HEIGHT 22 by 8.
 */
public interface InputValues {
    int INPUT_WIDTH = 265;
    int INPUT_HEIGHT = 22;
    int INPUT_ROW_HEIGHT = 30;
    int INPUT_LABEL_WIDTH = 100;
    int INPUT_LEFT = 20;
}

package app.sizes2;

/**
 * Holds four header ints; HEADER_TEXT_HEIGHT 22 and HEADER_GAP 10 are separate fields.
 */
public interface HeaderValues {
    int HEADER_TOP = 60;
    int HEADER_TEXT_HEIGHT = 22;
    int HEADER_GAP = 10;
    int HEADER_WIDTH = 100;
}

package app.sizes2;

/**
 * Holds four footer ints; FOOTER_WIDTH 200 differs from the ListValues FOOTER_WIDTH of 180.
 */
public interface FooterValues {
    int FOOTER_HEIGHT = 60;
    int FOOTER_GAP = 10;
    int FOOTER_WIDTH = 200;
    int FOOTER_BUTTON_WIDTH = 50;
}

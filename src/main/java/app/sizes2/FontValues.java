package app.sizes2;

/**
 * Holds text and box size ints; LINE_HEIGHT 40 here differs from the PanelValues value of 30.
 */
public interface FontValues {
    int TITLE_WIDTH = 185;
    int LABEL_WIDTH = 140;
    int TEXT_WIDTH = 125;
    int BOX_WIDTH = 168;
    int BOX_HEIGHT = 122;
    int LINE_HEIGHT = 40;
    int TEXT_HEIGHT = 22;
}

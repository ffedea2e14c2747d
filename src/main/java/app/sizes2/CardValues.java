package app.sizes2;

/**
 * Holds card int constants; CARD_IMAGE_WIDTH and CARD_BUTTON_WIDTH both hold 100 as separate
 * fields.
 */
public interface CardValues {
    int CARD_WIDTH = 210;
    int CARD_PADDING = 10;
    int CARD_HEADER_HEIGHT = 55;
    int CARD_IMAGE_WIDTH = 100;
    int CARD_IMAGE_HEIGHT = 100;
    int CARD_HEIGHT = 180;
    int CARD_BUTTON_WIDTH = 100;
}

package app.sizes2;

/**
 * Holds dialog layout ints; FIELD_LEFT 110 minus LABEL_LEFT 100 gives 10, the DIALOG_GAP value.
 */
public interface DialogValues {
    int DIALOG_INSET_X = 6;
    int DIALOG_INSET_Y = 6;
    int DIALOG_GAP = 10;
    /**
     * LABEL_WIDTH and BUTTON_WIDTH also appear in other sizes2 interfaces, so implementing two of
     * them makes the simple name ambiguous.
     */
    int LABEL_WIDTH = 100;
    int LABEL_LEFT = 100;
    int ROW_HEIGHT = 30;
    int FIELD_WIDTH = 200;
    int FIELD_LEFT = 110;
    int BUTTON_WIDTH = 100;
    int BUTTON_LEFT = 50;
    int BUTTON_TOP = 210;
    int BUTTON_HEIGHT = 22;
    int DIALOG_WIDTH = 250;
    int IMAGE_WIDTH = 100;
    int IMAGE_HEIGHT = 110;
    int PREVIEW_WIDTH = 144;
    int PREVIEW_HEIGHT = 84;
    int PREVIEW_LEFT = 110;
}

package app.sizes2;

/**
 * Holds list window layout ints, with WINDOW_WIDTH 471 and WINDOW_HEIGHT 349 the largest values.
 */
public interface ListValues {
    int LIST_LEFT = 151;
    int LIST_TOP = 90;
    int LIST_ROW_GAP = 20;
    /**
     * LABEL_LEFT, LABEL_WIDTH, FIELD_LEFT, FIELD_WIDTH and BUTTON_TOP share names with other
     * interfaces, so implementing both makes them ambiguous.
     */
    int LABEL_LEFT = 131;
    int LABEL_WIDTH = 80;
    int FIELD_LEFT = 157;
    int FIELD_WIDTH = 230;
    int BUTTON_LEFT = 312;
    int BUTTON_TOP = 132;
    int DETAIL_LEFT = 230;
    int DETAIL_TOP = 68;
    int DETAIL_WIDTH = 150;
    int DETAIL_HEIGHT = 120;
    int ICON_WIDTH = 30;
    int ICON_HEIGHT = 30;
    int FOOTER_LEFT = 275;
    int FOOTER_TOP = 145;
    int FOOTER_WIDTH = 180;
    int WINDOW_WIDTH = 471;
    int WINDOW_HEIGHT = 349;
}

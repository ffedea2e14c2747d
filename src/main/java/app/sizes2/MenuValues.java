package app.sizes2;

/**
 * Holds menu, popup, list and check layout ints.
 */
public interface MenuValues {
    int MENU_INSET = 6;
    int MENU_GAP = 10;
    int ITEM_HEIGHT = 22;
    int MENU_WIDTH = 220;
    int MENU_HEIGHT = 180;
    int ICON_GAP = 8;
    /**
     * ICON_SIZE 17 here differs from DisplayConfig.ICON_SIZE 36, and the two are separate fields.
     */
    int ICON_SIZE = 17;
    int LABEL_WIDTH = 80;
    int SHORTCUT_WIDTH = 40;
    int SEPARATOR_TOP = 5;
    int SEPARATOR_BOTTOM = 5;
    int SUBMENU_LEFT = 90;
    int SUBMENU_TOP = 50;
    int BUTTON_WIDTH = 50;
    int POPUP_WIDTH = 150;
    int POPUP_HEIGHT = 85;
    int FIELD_WIDTH = 100;
    int FIELD_HEIGHT = 18;
    int FIELD_LEFT = 155;
    int LIST_WIDTH = 160;
    /**
     * With LIST_ROW_HEIGHT 19, LIST_HEIGHT 200 fits ten full rows, 190, with 10 left over.
     */
    int LIST_ROW_HEIGHT = 19;
    int LIST_HEIGHT = 200;
    int CHECK_LEFT = 90;
    int CHECK_WIDTH = 140;
    int CHECK_HEIGHT = 22;
    int TITLE_WIDTH = 120;
    int TITLE_LEFT = 95;
}

package app.sizes2;

/**
 * Holds panel layout ints for fields, buttons, lists, charts, legends, images and status areas;
 * none is derived from another, so each must be changed on its own.
 */
public interface PanelValues {
    int PANEL_WIDTH = 200;
    int PANEL_HEIGHT = 120;
    int PANEL_PADDING = 10;
    int LINE_HEIGHT = 30;
    int TEXT_HEIGHT = 25;
    int LABEL_WIDTH = 100;
    int FIELD_WIDTH = 150;
    int FIELD_HEIGHT = 30;
    int ICON_LEFT = 78;
    int ICON_TOP = 63;
    int ICON_GAP = 5;
    int DETAIL_WIDTH = 170;
    int DETAIL_HEIGHT = 130;
    int BUTTON_WIDTH = 80;
    int BUTTON_HEIGHT = 30;
    int BUTTON_LEFT = 200;
    int BUTTON_TOP = 60;
    int SUMMARY_WIDTH = 205;
    int SUMMARY_HEIGHT = 178;
    int SUMMARY_GAP = 10;
    /**
     * LIST_WIDTH and LIST_HEIGHT also exist in MenuValues, holding 160 and 200.
     */
    int LIST_WIDTH = 200;
    int LIST_HEIGHT = 80;
    int LIST_LEFT = 200;
    int LIST_TOP = 50;
    int CHART_LEFT = 50;
    int CHART_TOP = 100;
    int CHART_LABEL_HEIGHT = 22;
    /**
     * CHART_LEFT 50 plus CHART_WIDTH 300 gives 350, and CHART_TOP 100 plus CHART_HEIGHT 180 gives
     * 280.
     */
    int CHART_WIDTH = 300;
    int CHART_HEIGHT = 180;
    int LEGEND_WIDTH = 100;
    int LEGEND_HEIGHT = 80;
    int IMAGE_WIDTH = 164;
    int IMAGE_HEIGHT = 124;
    int STATUS_WIDTH = 200;
    int STATUS_HEIGHT = 100;
    int TOP_OFFSET = 96;
}

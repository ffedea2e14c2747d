/*
 * Holds table dialog layout integers: row and column counts, overall sizes, an action area, cell
 * spacing and control positions with numbered variants. All are literals, so no control position
 * follows from DIALOG_WIDTH or CELL_PADDING.
 */
package app.config.layout;

public interface TableMetrics {
    int ROW_COUNT = 40;
    int COLUMN_COUNT = 36;
    int TOTAL_WIDTH = 135;
    int TOTAL_HEIGHT = 100;
    int TITLE_AREA_HEIGHT = 130;

    int ACTION_AREA_LEFT = 220;
    int ACTION_AREA_TOP = 60;
    int ACTION_AREA_WIDTH = 90;
    /**
     * ACTION_AREA_HEIGHT and _2 both hold 219 but are separate constants.
     */
    int ACTION_AREA_HEIGHT = 219;
    int ACTION_AREA_HEIGHT_2 = 219;

    int CELL_PADDING = 8;
    int CELL_MARGIN = 6;

    int FIRST_CONTROL_LEFT = 375;
    /**
     * DIALOG_WIDTH 395 and DIALOG_HEIGHT 340 share their names with LayoutOffsets and
     * ToolbarMetrics, so a class implementing more than one of them must qualify these names.
     */
    int DIALOG_WIDTH = 395;
    int DIALOG_HEIGHT = 340;

    int SECOND_CONTROL_LEFT = 103;
    int SECOND_CONTROL_LEFT_2 = 160;
    int SECOND_CONTROL_LEFT_3 = 124;
    int SECOND_CONTROL_TOP = 83;

    int THIRD_CONTROL_LEFT = 160;
    int THIRD_CONTROL_TOP = 40;
    int THIRD_CONTROL_TOP_2 = 90;
    int THIRD_CONTROL_TOP_3 = 200;

    int CELL_CONTROL_TOP = 150;
    int CELL_CONTROL_TOP_2 = 132;
    int CELL_CONTROL_TOP_3 = 50;
    int CELL_CONTROL_TOP_4 = 110;

    int ROW_COLUMN_CONTROL_LEFT = 170;
    int ROW_COLUMN_CONTROL_TOP = 60;
    int ROW_COLUMN_CONTROL_TOP_2 = 140;
    int ROW_COLUMN_CONTROL_TOP_3 = 130;

    int RANGE_CONTROL_LEFT = 80;
    int RANGE_CONTROL_LEFT_2 = 100;
    int RANGE_CONTROL_TOP = 70;
    int RANGE_CONTROL_TOP_2 = 110;
    int RANGE_CONTROL_TOP_3 = 100;
    int RANGE_CONTROL_TOP_4 = 74;

    int ALIGN_FIRST_ROW_LEFT = 200;
    int ALIGN_FIRST_ROW_TOP = 180;
    int ALIGN_SECOND_ROW_LEFT = 200;
    int ALIGN_SECOND_ROW_LEFT_2 = 300;
    int ALIGN_SECOND_ROW_TOP = 100;
    int ALIGN_SECOND_ROW_TOP_2 = 94;
}

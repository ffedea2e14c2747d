package emo.graphics.util;

import emo.fonts.ElementStyle;

/**
 * Holds the character format that the font dialog edits for the current cell.
 */
public class SizeUtil {

    private static ElementStyle cellData;

    public static ElementStyle getCellData() {
        return cellData;
    }

    public static void setCellData(ElementStyle data) {
        cellData = data;
    }
}

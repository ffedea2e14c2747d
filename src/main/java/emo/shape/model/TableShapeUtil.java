/*
 * Reads a table shape's cell value from a sheet and turns a stored RGB integer into an opaque
 * Color; a null Integer fails when unboxed.
 */
package emo.shape.model;

import emo.ss.model.Cell;
import emo.ss.model.Sheet;

import java.awt.Color;

/**
 * 表格图形的读取工具
 */
public class TableShapeUtil {
    /**
     * 单元格的内容，没有单元格时为null
     */
    public static Object getCellContent(Sheet sheet, int row, int col) {
        Cell cell = sheet.getCell(row, col);
        return cell == null ? null : cell.getCellValue();
    }

    /**
     * 以RGB值存放的颜色
     */
    public static Color toColor(Integer rgb) {
        return new Color(rgb.intValue());
    }
}

/*
 * Reads table-level settings of a text table kept as a sheet: alignment and default cell padding
 * from attribute group 203, a fallback cell style, and where a row's cells end. It also gives a
 * merged range the right border of its last column by copying that border onto a cloned style.
 */
package app.uof;

import emo.doc.AngleUnit;
import emo.doc.model.AttributeWriter;
import emo.doc.model.FontSource;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.style.CellStyle;
import emo.ss.model.style.StyleRepository;
import emo.text.model.Attributes;

/**
 * 文字表(以工作表存放的表格)的表格属性：对齐、边距及缺省式样。
 * 表格属性存放在属性组203中。
 */
public class CellAttributeHelper {
    /**
     * 表格对齐方式(0 左，1 中，2 右)所在的键
     */
    private static final int KEY_ALIGN = 7;

    /**
     * 上、左、下、右边距所在的键
     */
    private static final int[] KEY_PADDING = {1, 2, 3, 4};

    /**
     * 表格的对齐方式，没有设置时为0(左)
     */
    public static int resolveTableFormat(Attributes tableAttr, AngleUnit source, boolean fixedLayout, FontSource context,
            AttributeWriter helper) {
        // A missing value or one that is not an Integer gives 0. None of the other parameters
        // affect the result.
        Object align = source.getObject(203, KEY_ALIGN);
        return align instanceof Integer ? ((Integer) align).intValue() : 0;
    }

    /**
     * 单元格的缺省边距：上、左、下、右，没有设置的为0
     */
    public static int[] getTableIndexes(AngleUnit source) {
        // The array's length and order come from KEY_PADDING, so the entries are top, left,
        // bottom, right. A padding that is missing or not an Integer stays 0.
        int[] pad = new int[KEY_PADDING.length];
        for (int i = 0; i < pad.length; i++) {
            Object v = source.getObject(203, KEY_PADDING[i]);
            pad[i] = v instanceof Integer ? ((Integer) v).intValue() : 0;
        }
        return pad;
    }

    /**
     * 表格没有自己的缺省式样时用的式样
     */
    public static CellStyle getDefaultStyle(AngleUnit source) {
        // A new style is built on each call, so callers may change it without affecting anyone
        // else.
        return new CellStyle();
    }

    /**
     * 行中最后一个单元格之后的列号：前count列中没有单元格时为0
     */
    public static int getRowEndColumn(int row, int count, Sheet sheet) {
        // Scans from column count-1 down to 0 and stops at the first cell it finds. For example,
        // count 5 with cells only at columns 0 and 2 returns 3. A count of zero or less returns 0.
        for (int x = count - 1; x >= 0; x--) {
            if (sheet.getCell(row, x) != null) {
                return x + 1;
            }
        }
        return 0;
    }

    /**
     * 合并区域显示其最后一列的右边框：把该列单元格式样的右边框复制到式样的副本上
     */
    public static CellStyle applyRangeStyle(CellStyle style, StyleRepository styles, Sheet sheet, int row, int endColumn) {
        Cell end = sheet.getCell(row, endColumn);
        if (style == null || end == null) {
            return style;
        }
        CellStyle endStyle = styles.getStyle(end.getAttrIndex());
        // If the end cell uses the very same style object, its right border is already on it, so
        // the style is returned unchanged.
        if (endStyle == null || endStyle == style) {
            return style;
        }
        // The copy is changed and not the passed style, which may be shared with other cells
        // through the repository.
        CellStyle copy = (CellStyle) style.clone();
        copy.rightBorder = endStyle.rightBorder;
        copy.rightColor = endStyle.rightColor;
        copy.rightType = endStyle.rightType;
        copy.rightWidth = endStyle.rightWidth;
        return copy;
    }
}

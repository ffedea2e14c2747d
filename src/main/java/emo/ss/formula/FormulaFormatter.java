/*
 * Returns the holder's formula text, or null for a null holder; the sheet, row and column are
 * ignored.
 */
package emo.ss.formula;

import emo.ss.model.Sheet;
import emo.ss.model.value.CellValueHolder;

/**
 * 公式单元格的公式文字
 */
public class FormulaFormatter {
    /**
     * 公式文字，没有公式时为null
     */
    public static String format(CellValueHolder holder, Sheet sheet, int row, int col) {
        return holder == null ? null : holder.getFormula();
    }
}

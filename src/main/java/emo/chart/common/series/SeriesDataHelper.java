/*
 * Reads a chart series' names, values, categories, ranges and flags from its SeriesDescriptor, and
 * turns ranges and numbers into text. toReference writes each block as absolute A1 references,
 * with the letters coming from cellName.
 */
package emo.chart.common.series;

import emo.chart.model.SeriesDescriptor;
import emo.chart.model.SeriesRange;
import emo.doc.AngleUnit;
import emo.ss.model.Sheet;

/**
 * 读取图表数据系列的名称、数值、分类名和引用
 */
public class SeriesDataHelper {
    public static int getRefFlags(SeriesDescriptor descriptor) {
        return descriptor.getRefFlags();
    }

    /**
     * key 为 16236 名称、16237 分类名、16238 数值
     */
    public static SeriesRange getRange(SeriesDescriptor descriptor, int key, AngleUnit model, int objectId) {
        return descriptor.getRange(key);
    }

    public static String getSeriesName(AngleUnit model, SeriesDescriptor descriptor) {
        return descriptor.getName();
    }

    /**
     * 系列的数值，最多 max 个
     */
    public static double[] getValues(AngleUnit model, SeriesDescriptor descriptor, int max) {
        // No values gives an empty array. At most max values returns the same array, and longer
        // arrays are cut to their first max values.
        double[] values = descriptor.getValues();
        if (values == null) {
            return new double[0];
        }
        if (values.length > max) {
            double[] v = new double[max];
            System.arraycopy(values, 0, v, 0, max);
            return v;
        }
        return values;
    }

    public static String[] getCategoryNames(AngleUnit model, SeriesDescriptor descriptor) {
        return descriptor.getCategoryNames();
    }

    /**
     * 引用的文字形式，如 Sheet1!$A$1:$A$5，多块之间用逗号分开。
     * 带工作表名的标志(第16位)清掉时不写工作表名。
     */
    public static String toReference(SeriesRange range, Sheet sheet) {
        int[] r1 = range.getStartRows();
        int[] c1 = range.getStartColumns();
        int[] r2 = range.getEndRows();
        int[] c2 = range.getEndColumns();
        StringBuilder sb = new StringBuilder();
        // Writes one block for each start row. A block whose corners match, such as row 2, column
        // 0 to itself, is written as $A$3 with no colon part.
        for (int i = 0; i < r1.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            if ((range.getFlags() & 65536) != 0 && range.getSheetName() != null) {
                sb.append(range.getSheetName()).append('!');
            }
            sb.append(cellName(r1[i], c1[i]));
            if (r1[i] != r2[i] || c1[i] != c2[i]) {
                sb.append(':').append(cellName(r2[i], c2[i]));
            }
        }
        return sb.toString();
    }

    /**
     * 行列从0起，如(0, 27)为$AB$1
     */
    private static String cellName(int row, int col) {
        StringBuilder letters = new StringBuilder();
        // Letters count in bijective base 26: column 27 gives c=28, which is letter B, then c=1,
        // which is letter A, so AB.
        for (int c = col + 1; c > 0; c = (c - 1) / 26) {
            letters.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return "$" + letters + "$" + (row + 1);
    }

    /**
     * 整数不带小数部分，如 3.0 写作 3
     */
    public static String formatNumber(double d) {
        // The 1e15 bound keeps the long cast exact. NaN fails the rint test and prints as NaN.
        if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
            return Long.toString((long) d);
        }
        return Double.toString(d);
    }

    public static boolean isNumeric(String s) {
        if (s == null || s.trim().length() == 0) {
            return false;
        }
        // Accepts anything Double.parseDouble accepts after trimming, such as 1e3 or NaN.
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

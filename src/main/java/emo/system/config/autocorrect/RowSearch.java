/*
 * Keeps a set of on/off auto-correct options in static fields, each written by its setter and, for
 * some of them, read by a getter, so every caller in the program shares one value per option. It
 * also searches an ordered list of rows for a code: findRow walks the rows from the first, reads
 * each row's code through getCode, and stops at the first code that is not before the searched
 * one, ignoring case. Each flag is false until something sets it, and nothing here resets it.
 */
package emo.system.config.autocorrect;

import java.util.Vector;

/**
 * The auto-correct options (each flag keeps what was last set), and the search of a code in the
 * rows of an entry table (each row a Vector whose first cell is the code).
 */
public class RowSearch {
    /**
     * Each flag below is static and starts false; a setter overwrites it for every caller, and no
     * getter or setter checks or combines values.
     */
    private static boolean applayNumberlistFlag;
    private static boolean applyBorderFlag;
    private static boolean applyBulletlistsFlag;
    private static boolean applyHeadingFlag;
    private static boolean autoBodyTextFlag;
    private static boolean autoFormatFlag;
    private static boolean autoTitleTextFlag;
    private static boolean capitalizeDaysFlag;
    private static boolean capitalizeFirstWordFlag;
    private static boolean capsKeyFlag;
    private static boolean defineTabIndentFlag;
    private static boolean firstExceptionFlag;
    private static boolean replaceFirstIndentFlag;
    private static boolean replaceForamttingFlag;
    private static boolean replaceFractionFlag;
    private static boolean replaceHyperlinkPathFlag;
    private static boolean replaceSmartFlag;
    private static boolean replaceSuperscriptFlag;
    private static boolean replaceSymbolFlag;
    private static boolean replaceTextFlag;
    private static boolean secondExceptionFlag;
    private static boolean showAutoTextTip;
    private static boolean suggestionFlag;
    private static boolean thirdExceptionFlag;
    private static boolean twoInitalCapFlag;

    /**
     * The index of the row where the code stands, found ignoring case in rows kept in code order,
     * or, when it is not there, of the row before its place: the last whose code comes before it
     * (-1 when no row does).
     */
    public static int findRow(String code, Vector rows, boolean exact) {
        // A linear scan that relies on the rows being sorted by code; code must not be null, or
        // compareToIgnoreCase throws. With codes ant, bee, cow: searching BEE stops at row 1 with
        // a compare of 0 and returns 1; bat stops at row 1 with a negative compare and returns 0;
        // aaa stops at row 0 and returns -1. A row whose code is null is passed over.
        for (int i = 0; i < rows.size(); i++) {
            String c = getCode(i, rows, exact);
            if (c != null && code.compareToIgnoreCase(c) <= 0) {
                // A negative compare means the code falls between row i-1 and row i, so the row
                // before its place is returned.
                return code.compareToIgnoreCase(c) < 0 ? i - 1 : i;
            }
        }
        // Every row's code comes before the searched code (dog in the example), so its place is
        // after the last row; an empty list gives -1.
        return rows.size() - 1;
    }

    /** The code of the row, or null when there is no such row. */
    public static String getCode(int row, Vector rows, boolean exact) {
        // Out-of-range indexes give null, which findRow treats like a row without a code.
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        Object r = rows.get(row);
        // A Vector row gives its first cell; an empty Vector, or any row that is not a Vector,
        // stands for its own code and is converted with toString.
        Object c = r instanceof Vector && !((Vector) r).isEmpty() ? ((Vector) r).get(0) : r;
        return c != null ? c.toString() : null;
    }

    public static boolean isApplayNumberlistFlag() {
        return applayNumberlistFlag;
    }

    public static boolean isApplyBorderFlag() {
        return applyBorderFlag;
    }

    public static boolean isApplyBulletlistsFlag() {
        return applyBulletlistsFlag;
    }

    public static boolean isApplyHeadingFlag() {
        return applyHeadingFlag;
    }

    public static boolean isAutoFormatFlag() {
        return autoFormatFlag;
    }

    public static boolean isShowAutoTextTip() {
        return showAutoTextTip;
    }

    public static void setApplayNumberlistFlag(boolean on) {
        applayNumberlistFlag = on;
    }

    public static void setApplyBorderFlag(boolean on) {
        applyBorderFlag = on;
    }

    public static void setApplyBulletlistsFlag(boolean on) {
        applyBulletlistsFlag = on;
    }

    public static void setApplyHeadingFlag(boolean on) {
        applyHeadingFlag = on;
    }

    public static void setAutoBodyTextFlag(boolean on) {
        autoBodyTextFlag = on;
    }

    public static void setAutoFormatFlag(boolean on) {
        autoFormatFlag = on;
    }

    public static void setAutoTitleTextFlag(boolean on) {
        autoTitleTextFlag = on;
    }

    public static void setCapitalizeDaysFlag(boolean on) {
        capitalizeDaysFlag = on;
    }

    public static void setCapitalizeFirstWordFlag(boolean on) {
        capitalizeFirstWordFlag = on;
    }

    public static void setCapsKeyFlag(boolean on) {
        capsKeyFlag = on;
    }

    public static void setDefineTabIndentFlag(boolean on) {
        defineTabIndentFlag = on;
    }

    public static void setFirstExceptionFlag(boolean on) {
        firstExceptionFlag = on;
    }

    public static void setReplaceFirstIndentFlag(boolean on) {
        replaceFirstIndentFlag = on;
    }

    public static void setReplaceForamttingFlag(boolean on) {
        replaceForamttingFlag = on;
    }

    public static void setReplaceFractionFlag(boolean on) {
        replaceFractionFlag = on;
    }

    public static void setReplaceHyperlinkPathFlag(boolean on) {
        replaceHyperlinkPathFlag = on;
    }

    public static void setReplaceSmartFlag(boolean on) {
        replaceSmartFlag = on;
    }

    public static void setReplaceSuperscriptFlag(boolean on) {
        replaceSuperscriptFlag = on;
    }

    public static void setReplaceSymbolFlag(boolean on) {
        replaceSymbolFlag = on;
    }

    public static void setReplaceTextFlag(boolean on) {
        replaceTextFlag = on;
    }

    public static void setSecondExceptionFlag(boolean on) {
        secondExceptionFlag = on;
    }

    public static void setShowAutoTextTip(boolean on) {
        showAutoTextTip = on;
    }

    public static void setSuggestionFlag(boolean on) {
        suggestionFlag = on;
    }

    public static void setThirdExceptionFlag(boolean on) {
        thirdExceptionFlag = on;
    }

    public static void setTwoInitalCapFlag(boolean on) {
        twoInitalCapFlag = on;
    }
}

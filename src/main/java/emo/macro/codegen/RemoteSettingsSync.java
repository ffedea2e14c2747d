/*
 * Each public method hands a fixed setter name and its arguments, in the order received, to write,
 * so the record and sync methods all produce the same statement format. Nothing is kept between
 * calls, so the methods can be called in any order.
 */
package emo.macro.codegen;

import emo.app.AppContext;

/**
 * Records a change of an option as a line of macro code ("Options.setXxx(value);"), passed to
 * AppContext.write, so that replaying the macro sets the option again.
 */
public class RemoteSettingsSync {

    /**
     * Builds one statement of the form Options.<setter>(values); followed by a newline, in a
     * buffer that is local to the call.
     */
    private static void write(String setter, Object... values) {
        // Each call gets its own buffer, so no other writer's text can mix into this statement.
        StringBuffer buffer = new StringBuffer("Options." + setter + "(");
        for (int i = 0; i < values.length; i++) {
            // The separator goes before every value except the first: recordChartOptions(1, true,
            // false) gives "Options.setChartOptions(1, true, false);".
            if (i > 0) {
                buffer.append(", ");
            }
            // A null value is not an instance of String, so it takes the else branch and is
            // written unquoted as null.
            if (values[i] instanceof String) {
                // Backslashes are doubled first, so the backslashes added next for quote, CR and
                // LF are not doubled again; the text a"b is written as "a\"b".
                buffer.append('"').append(((String) values[i]).replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n")).append('"');
            } else {
                // Booleans and ints reach here boxed by the varargs call, and append writes them
                // as true or false and as plain decimal digits, such as -1.
                buffer.append(values[i]);
            }
        }
        // The trailing newline puts each recorded option on its own line of the macro.
        buffer.append(");\n");
        AppContext.write(buffer.toString());
    }

    public static void recordAllowCellDrag(boolean a) {
        write("setAllowCellDrag", a);
    }

    public static void recordAutoCanvas(boolean a) {
        write("setAutoCanvas", a);
    }

    /**
     * The two values appear in argument order: recordAutoDecimal(true, 2) gives
     * "Options.setAutoDecimal(true, 2);".
     */
    public static void recordAutoDecimal(boolean a, int b) {
        write("setAutoDecimal", a, b);
    }

    public static void recordAutoPercentEntry(boolean a) {
        write("setAutoPercentEntry", a);
    }

    public static void recordBatchInsertDirection(int a) {
        write("setBatchInsertDirection", a);
    }

    public static void recordCalcMode(int a) {
        write("setCalcMode", a);
    }

    public static void recordCellImagePasteMode(int a) {
        write("setCellImagePasteMode", a);
    }

    public static void recordCharUnits(boolean a) {
        write("setCharUnits", a);
    }

    public static void recordChartOptions(int a, boolean b, boolean c) {
        write("setChartOptions", a, b, c);
    }

    public static void recordChineseFont(String a) {
        write("setChineseFont", a);
    }

    public static void recordDate1904(boolean a) {
        write("setDate1904", a);
    }

    public static void recordDragTextEdit(boolean a) {
        write("setDragTextEdit", a);
    }

    public static void recordEditInCell(boolean a) {
        write("setEditInCell", a);
    }

    public static void recordExtendListFormat(boolean a) {
        write("setExtendListFormat", a);
    }

    public static void recordFontPreview(boolean a) {
        write("setFontPreview", a);
    }

    public static void recordHalfWidthDistinguished(boolean a) {
        write("setHalfWidthDistinguished", a);
    }

    public static void recordHtmlPixels(boolean a) {
        write("setHtmlPixels", a);
    }

    public static void recordImageLayoutMode(int a) {
        write("setImageLayoutMode", a);
    }

    public static void recordIndependentRowAlign(boolean a) {
        write("setIndependentRowAlign", a);
    }

    public static void recordInsKeyPaste(boolean a) {
        write("setInsKeyPaste", a);
    }

    public static void recordLoadOnStartup(boolean a) {
        write("setLoadOnStartup", a);
    }

    public static void recordMaxMediaSize(int a) {
        write("setMaxMediaSize", a);
    }

    public static void recordMeasureUnit(int a, int b) {
        write("setMeasureUnit", a, b);
    }

    public static void recordMenuFont(String a) {
        write("setMenuFont", a);
    }

    public static void recordMenuFontSize(int a) {
        write("setMenuFontSize", a);
    }

    public static void recordMoveAfterEnter(boolean a) {
        write("setMoveAfterEnter", a);
    }

    public static void recordMoveDirection(int a) {
        write("setMoveDirection", a);
    }

    public static void recordNoHtmlSpacingAdjust(boolean a) {
        write("setNoHtmlSpacingAdjust", a);
    }

    public static void recordNoWrapTableSplit(boolean a) {
        write("setNoWrapTableSplit", a);
    }

    public static void recordPrecisionAsDisplayed(boolean a) {
        write("setPrecisionAsDisplayed", a);
    }

    public static void recordR1C1(boolean a) {
        write("setR1C1", a);
    }

    /**
     * With no arguments the loop never runs, so this writes "Options.setRecalcAll();".
     */
    public static void recordRecalcAll() {
        write("setRecalcAll");
    }

    public static void recordRecalcBeforeSave(boolean a) {
        write("setRecalcBeforeSave", a);
    }

    public static void recordRecalcSheet() {
        write("setRecalcSheet");
    }

    public static void recordRecentFileCount(int a) {
        write("setRecentFileCount", a);
    }

    public static void recordReplaceSelection(boolean a) {
        write("setReplaceSelection", a);
    }

    public static void recordRowHeightToGrid(boolean a) {
        write("setRowHeightToGrid", a);
    }

    public static void recordSheetCount(int a) {
        write("setSheetCount", a);
    }

    public static void recordSingleClickOpen(boolean a) {
        write("setSingleClickOpen", a);
    }

    public static void recordStandardFontSize(int a) {
        write("setStandardFontSize", a);
    }

    public static void recordStartupDocType(int a) {
        write("setStartupDocType", a);
    }

    public static void recordUndoCount(int a, int b) {
        write("setUndoCount", a, b);
    }

    public static void recordUserAddress(String a) {
        write("setUserAddress", a);
    }

    public static void recordUserInitials(String a) {
        write("setUserInitials", a);
    }

    public static void recordUserName(String a) {
        write("setUserName", a);
    }

    public static void recordWarnBeforeOverwrite(boolean a) {
        write("setWarnBeforeOverwrite", a);
    }

    public static void recordWesternFont(String a) {
        write("setWesternFont", a);
    }

    /**
     * The sync methods take the same path through write as the record methods, so their output has
     * exactly the same form.
     */
    public static void syncAlwaysBackup(boolean a) {
        write("setAlwaysBackup", a);
    }

    public static void syncAutoCompress(boolean a) {
        write("setAutoCompress", a);
    }

    public static void syncClosePrompt(boolean a) {
        write("setClosePrompt", a);
    }

    /**
     * A quoted string and a number in one statement: syncFilePath("doc", 3) gives
     * "Options.setFilePath("doc", 3);".
     */
    public static void syncFilePath(String a, int b) {
        write("setFilePath", a, b);
    }

    public static void syncFormat(int a) {
        write("setFormat", a);
    }

    public static void syncOpenConvert(boolean a) {
        write("setOpenConvert", a);
    }

    public static void syncOpenDocInApp(boolean a) {
        write("setOpenDocInApp", a);
    }

    public static void syncPromptProps(boolean a) {
        write("setPromptProps", a);
    }

    public static void syncSaveMacro(boolean a) {
        write("setSaveMacro", a);
    }

    public static void recordShowChartName(boolean a) {
        write("setShowChartName", a);
    }

    public static void recordShowChartValue(boolean a) {
        write("setShowChartValue", a);
    }

    public static void recordUpdateOption(int a) {
        write("setUpdateOption", a);
    }

    public static void recordUpdateInterval(int a) {
        // Like every other method here, this writes its line at once and buffers nothing for
        // later.
        write("setUpdateInterval", a);
    }
}

/*
 * Keeps the program's options as static fields, each read and written through a plain getter and
 * setter that stores the value as given, with no range or null check, so every caller sees the
 * last value set anywhere in the program. Per-document flags and passwords live in maps keyed by
 * BarKey, undo counts in a map keyed by application number, and folders in a map keyed by kind. A
 * lookup that finds no entry falls back to a fixed answer: the global flag, false, null, 16 or the
 * user's home folder. getDefault hands out one shared instance that holds no state of its own, and
 * save and saveSettings do nothing, so values last only while the program runs.
 */
package emo.calc.settings;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import emo.common.BarKey;
import emo.ss.model.AttributeStore;
import emo.system.AppState;
import emo.system.DocumentUpdater;

/**
 * The program's options (the options dialog's pages) and the per-document settings (passwords,
 * read-only, 1904 dates, precision as displayed). Each value keeps what was last set.
 */
public class CalcSettings {
    /**
     * Options with an initializer start from it; the rest start at Java's defaults, so a getter
     * called before any setter returns false for those flags and 0 for those numbers.
     */
    private static boolean allowCellDrag = true;
    private static boolean alwaysBackup;
    private static boolean autoCanvas;
    private static boolean autoCompress;
    private static boolean autoPercentEntry;
    private static boolean closePrompt = true;
    private static boolean copyWithFormat;
    private static boolean dragTextEdit;
    private static boolean editInCell = true;
    private static boolean extendListFormat;
    private static boolean fontPreviewOn = true;
    private static boolean htmlPixels;
    private static boolean insKeyPaste;
    private static boolean loadOnStartup;
    private static boolean moveAfterEnter = true;
    private static boolean openConvert;
    private static boolean openDocInApp;
    private static boolean openRtf;
    private static boolean promptProps;
    private static boolean recentFileListOn = true;
    private static boolean replaceSelection;
    private static boolean saveMacro;
    private static boolean sendCurrentOnly;
    private static boolean showChartName;
    private static boolean showChartValue;
    private static boolean singleClickOpen;
    private static boolean timedSave;
    private static boolean warnBeforeOverwrite;
    private static int batchInsertDirection;
    private static int calcMode;
    private static int cellImagePasteMode;
    private static int fileTemplateIndex;
    private static int imageLayoutMode;
    /**
     * Starts at 1024; setMaxMediaSize accepts any int, including 0 or a negative number, without
     * clamping it.
     */
    private static int maxMediaSize = 1024;
    /**
     * Starts at 12; getFontSizeScale returns 1, so a caller scaling this size by that factor
     * leaves it unchanged.
     */
    private static int menuFontSize = 12;
    private static int moveDirection;
    private static int panelMode;
    /**
     * Starts at 10 and is stored apart from timedSave, so turning timedSave off and on again does
     * not reset the interval.
     */
    private static int saveInterval = 10;
    /**
     * Starts at 3; setSheetCount stores any count without limiting it.
     */
    private static int sheetCount = 3;
    private static int standardFontSize = 12;
    private static int startupDocType;
    private static int updateOption;
    private static int updateInterval;
    /**
     * "Dialog" is one of Java's logical font names, which every JVM maps to some installed font,
     * so the three font fields name a usable font before any family is chosen.
     */
    private static String chineseFont = "Dialog";
    private static String menuFont = "Dialog";
    private static String userAddress = "";
    private static String userInitials = "";
    /**
     * Read once, when the class is initialised; a later change to the user.name system property
     * does not reach this field, and afterwards only setUserName changes it.
     */
    private static String userName = System.getProperty("user.name");
    private static String westernFont = "Dialog";

    public static boolean isAllowCellDrag() {
        return allowCellDrag;
    }

    public static void setAllowCellDrag(boolean value) {
        allowCellDrag = value;
    }

    public static boolean isAlwaysBackup() {
        return alwaysBackup;
    }

    public static void setAlwaysBackup(boolean value) {
        alwaysBackup = value;
    }

    public static boolean isAutoCanvas() {
        return autoCanvas;
    }

    public static void setAutoCanvas(boolean value) {
        autoCanvas = value;
    }

    public static boolean isAutoCompress() {
        return autoCompress;
    }

    public static void setAutoCompress(boolean value) {
        autoCompress = value;
    }

    public static boolean isAutoPercentEntry() {
        return autoPercentEntry;
    }

    public static void setAutoPercentEntry(boolean value) {
        autoPercentEntry = value;
    }

    public static boolean isClosePrompt() {
        return closePrompt;
    }

    public static void setClosePrompt(boolean value) {
        closePrompt = value;
    }

    public static boolean isCopyWithFormat() {
        return copyWithFormat;
    }

    public static void setCopyWithFormat(boolean value) {
        copyWithFormat = value;
    }

    public static boolean isDragTextEdit() {
        return dragTextEdit;
    }

    public static void setDragTextEdit(boolean value) {
        dragTextEdit = value;
    }

    public static boolean isEditInCell() {
        return editInCell;
    }

    public static void setEditInCell(boolean value) {
        editInCell = value;
    }

    public static boolean isExtendListFormat() {
        return extendListFormat;
    }

    public static void setExtendListFormat(boolean value) {
        extendListFormat = value;
    }

    public static boolean isFontPreviewOn() {
        return fontPreviewOn;
    }

    public static void setFontPreviewOn(boolean value) {
        fontPreviewOn = value;
    }

    public static boolean isHtmlPixels() {
        return htmlPixels;
    }

    public static void setHtmlPixels(boolean value) {
        htmlPixels = value;
    }

    public static boolean isInsKeyPaste() {
        return insKeyPaste;
    }

    public static void setInsKeyPaste(boolean value) {
        insKeyPaste = value;
    }

    public static boolean isLoadOnStartup() {
        return loadOnStartup;
    }

    public static void setLoadOnStartup(boolean value) {
        loadOnStartup = value;
    }

    public static boolean isMoveAfterEnter() {
        return moveAfterEnter;
    }

    public static void setMoveAfterEnter(boolean value) {
        moveAfterEnter = value;
    }

    public static boolean isOpenConvert() {
        return openConvert;
    }

    public static void setOpenConvert(boolean value) {
        openConvert = value;
    }

    public static boolean isOpenDocInApp() {
        return openDocInApp;
    }

    public static void setOpenDocInApp(boolean value) {
        openDocInApp = value;
    }

    public static boolean isOpenRtf() {
        return openRtf;
    }

    public static void setOpenRtf(boolean value) {
        openRtf = value;
    }

    public static boolean isPromptProps() {
        return promptProps;
    }

    public static void setPromptProps(boolean value) {
        promptProps = value;
    }

    public static boolean isRecentFileListOn() {
        return recentFileListOn;
    }

    public static void setRecentFileListOn(boolean value) {
        recentFileListOn = value;
    }

    public static boolean isReplaceSelection() {
        return replaceSelection;
    }

    public static void setReplaceSelection(boolean value) {
        replaceSelection = value;
    }

    public static boolean isSaveMacro() {
        return saveMacro;
    }

    public static void setSaveMacro(boolean value) {
        saveMacro = value;
    }

    public static boolean isSendCurrentOnly() {
        return sendCurrentOnly;
    }

    public static void setSendCurrentOnly(boolean value) {
        sendCurrentOnly = value;
    }

    public static boolean isShowChartName() {
        return showChartName;
    }

    public static void setShowChartName(boolean value) {
        showChartName = value;
    }

    public static boolean isShowChartValue() {
        return showChartValue;
    }

    public static void setShowChartValue(boolean value) {
        showChartValue = value;
    }

    public static boolean isSingleClickOpen() {
        return singleClickOpen;
    }

    public static void setSingleClickOpen(boolean value) {
        singleClickOpen = value;
    }

    public static boolean isTimedSave() {
        return timedSave;
    }

    public static void setTimedSave(boolean value) {
        timedSave = value;
    }

    public static boolean isWarnBeforeOverwrite() {
        return warnBeforeOverwrite;
    }

    public static void setWarnBeforeOverwrite(boolean value) {
        warnBeforeOverwrite = value;
    }

    public static int getBatchInsertDirection() {
        return batchInsertDirection;
    }

    public static void setBatchInsertDirection(int value) {
        batchInsertDirection = value;
    }

    public static int getCalcMode() {
        return calcMode;
    }

    public static void setCalcMode(int value) {
        calcMode = value;
    }

    public static int getCellImagePasteMode() {
        return cellImagePasteMode;
    }

    public static void setCellImagePasteMode(int value) {
        cellImagePasteMode = value;
    }

    public static int getFileTemplateIndex() {
        return fileTemplateIndex;
    }

    public static void setFileTemplateIndex(int value) {
        fileTemplateIndex = value;
    }

    public static int getImageLayoutMode() {
        return imageLayoutMode;
    }

    public static void setImageLayoutMode(int value) {
        imageLayoutMode = value;
    }

    public static int getMaxMediaSize() {
        return maxMediaSize;
    }

    public static void setMaxMediaSize(int value) {
        maxMediaSize = value;
    }

    public static int getMenuFontSize() {
        return menuFontSize;
    }

    public static void setMenuFontSize(int value) {
        menuFontSize = value;
    }

    public static int getMoveDirection() {
        return moveDirection;
    }

    public static void setMoveDirection(int value) {
        moveDirection = value;
    }

    public static int getPanelMode() {
        return panelMode;
    }

    public static void setPanelMode(int value) {
        panelMode = value;
    }

    public static int getSaveInterval() {
        return saveInterval;
    }

    public static void setSaveInterval(int value) {
        saveInterval = value;
    }

    public static int getSheetCount() {
        return sheetCount;
    }

    public static void setSheetCount(int value) {
        sheetCount = value;
    }

    public static int getStandardFontSize() {
        return standardFontSize;
    }

    public static void setStandardFontSize(int value) {
        standardFontSize = value;
    }

    public static int getStartupDocType() {
        return startupDocType;
    }

    public static void setStartupDocType(int value) {
        startupDocType = value;
    }

    public static String getChineseFont() {
        return chineseFont;
    }

    public static void setChineseFont(String value) {
        chineseFont = value;
    }

    public static String getMenuFont() {
        return menuFont;
    }

    public static void setMenuFont(String value) {
        menuFont = value;
    }

    public static String getUserAddress() {
        return userAddress;
    }

    public static void setUserAddress(String value) {
        userAddress = value;
    }

    public static String getUserInitials() {
        return userInitials;
    }

    public static void setUserInitials(String value) {
        userInitials = value;
    }

    public static String getUserName() {
        return userName;
    }

    /** Sets the user name and returns the one it replaces. */
    public static String setUserName(String value) {
        // Returning the replaced name lets a caller restore the previous one by passing the
        // returned value back to this method.
        String old = userName;
        userName = value;
        return old;
    }

    public static String getWesternFont() {
        return westernFont;
    }

    public static void setWesternFont(String value) {
        westernFont = value;
    }

    /**
     * A second group of options, read the same way; autoDecimal and decimalPlaces are always
     * written together through setAutoDecimal.
     */
    private static boolean charUnits;
    private static boolean r1c1;
    private static boolean recalcBeforeSave;
    private static boolean autoDecimal;
    /**
     * Starts at 2 while autoDecimal starts false, so the number of places already has a value
     * before the option is first turned on.
     */
    private static int decimalPlaces = 2;
    private static boolean independentRowAlign;
    private static boolean precisionAsDisplayed;
    private static boolean memoryInput;
    private static boolean formulaMemoryInput;
    private static boolean spareOption;
    private static boolean secondSpareOption;
    private static boolean pointUnit;
    private static boolean enabled;
    private static boolean precision;
    private static boolean scale;
    private static int secondaryImageLayoutMode;
    private static int spareValue;
    private static int measureUnit;
    private static int unitType;
    /**
     * Starts at 4; setRecentFileCount stores any count without limiting it to a range.
     */
    private static int recentFileCount = 4;
    private static int initialFormat;
    private static int formatMode;
    private static int mode;
    private static int displayMode;
    private static int localeMode;
    private static int value;
    /**
     * Keyed by application number; getUndoCount answers 16 for a number with no entry, so an entry
     * is needed only to move away from that default.
     */
    private static final Map<Integer, Integer> undoCounts = new HashMap<Integer, Integer>();
    /**
     * Keyed by folder kind; getPath answers the user.home system property for a kind with no
     * entry.
     */
    private static final Map<Integer, String> paths = new HashMap<Integer, String>();
    /**
     * The maps from here down hold per-document values keyed by BarKey, so they rest on BarKey's
     * equals and hashCode; nothing in this class removes an entry, so a document's values stay
     * until they are overwritten.
     */
    private static final Map<BarKey, String> openPasswords = new HashMap<BarKey, String>();
    private static final Map<BarKey, String> modifyPasswords = new HashMap<BarKey, String>();
    private static final Map<BarKey, Boolean> readOnly = new HashMap<BarKey, Boolean>();
    private static final Map<BarKey, Boolean> date1904 = new HashMap<BarKey, Boolean>();
    /**
     * A document's entry here overrides the program-wide precisionAsDisplayed flag for that
     * document only.
     */
    private static final Map<BarKey, Boolean> precisionAsDisplayedOf = new HashMap<BarKey, Boolean>();

    /**
     * Created once, during class initialisation; getDefault returns this same object on every
     * call.
     */
    private static final CalcSettings defaults = new CalcSettings();

    /** How the program looks for updates online, and every how many days. */
    public static int getUpdateOption() {
        return updateOption;
    }

    public static void setUpdateOption(int option) {
        updateOption = option;
    }

    public static int getUpdateInterval() {
        return updateInterval;
    }

    public static void setUpdateInterval(int days) {
        updateInterval = days;
    }

    /**
     * Recalculates every sheet of the book. No formula engine is here (a cell keeps the result
     * it was given), so recalculating brings the book's windows up to date with those results.
     */
    public static void recalcAll(AttributeStore book) {
        // recalcAll and recalcSheet make the same call, so both refresh the book's whole document,
        // not a single sheet.
        DocumentUpdater.refresh(book.getDocument());
    }

    /** Recalculates the active sheet of the book; as recalcAll. */
    public static void recalcSheet(AttributeStore book) {
        DocumentUpdater.refresh(book.getDocument());
    }

    /** The settings in force (kept statically; this instance stands for them). */
    public static CalcSettings getDefault() {
        return defaults;
    }

    public static boolean isCharUnits() {
        return charUnits;
    }

    public static void setCharUnits(boolean on) {
        charUnits = on;
    }

    public static boolean isR1C1() {
        return r1c1;
    }

    public static void setR1C1(boolean on) {
        r1c1 = on;
    }

    public static boolean isRecalcBeforeSave() {
        return recalcBeforeSave;
    }

    public static void setRecalcBeforeSave(boolean on) {
        recalcBeforeSave = on;
    }

    public static boolean isAutoDecimal() {
        return autoDecimal;
    }

    public static int getDecimalPlaces() {
        return decimalPlaces;
    }

    /**
     * Both values are replaced on every call, even when on is false; for example
     * setAutoDecimal(false, 4) turns the option off and leaves getDecimalPlaces at 4.
     */
    public static void setAutoDecimal(boolean on, int places) {
        autoDecimal = on;
        decimalPlaces = places;
    }

    public static void setIndependentRowAlign(boolean on) {
        independentRowAlign = on;
    }

    /**
     * Sets the program-wide fallback; it changes the answer for every document that has no entry
     * of its own in precisionAsDisplayedOf.
     */
    public static void setPrecisionAsDisplayed(boolean on) {
        precisionAsDisplayed = on;
    }

    public static boolean isPrecisionAsDisplayed(BarKey doc) {
        // Example: with the global flag true, a document never given its own value reads true;
        // after setPrecisionAsDisplayed(false, doc) it reads false whatever the global flag later
        // becomes.
        Boolean b = precisionAsDisplayedOf.get(doc);
        return b != null ? b.booleanValue() : precisionAsDisplayed;
    }

    public static void setPrecisionAsDisplayed(boolean on, BarKey doc) {
        precisionAsDisplayedOf.put(doc, on);
    }

    public static boolean isDate1904(BarKey doc) {
        // Boolean.TRUE.equals turns a missing entry into false, so a document uses 1904 dates only
        // after setDate1904(doc, true) has been called for it.
        return Boolean.TRUE.equals(date1904.get(doc));
    }

    public static void setDate1904(BarKey doc, boolean on) {
        date1904.put(doc, on);
    }

    public static boolean isReadOnly(BarKey doc) {
        // Same rule as isDate1904: a document with no entry is not read-only.
        return Boolean.TRUE.equals(readOnly.get(doc));
    }

    public static void setReadOnly(BarKey doc, boolean on) {
        readOnly.put(doc, on);
    }

    public static String getOpenPassword(BarKey doc) {
        // Null when no open password was stored for the document; getFilePassword reads the same
        // map and returns the same value.
        return openPasswords.get(doc);
    }

    public static void setOpenPassword(BarKey doc, String password) {
        openPasswords.put(doc, password);
    }

    public static String getModifyPassword(BarKey doc) {
        // Null when no modify password was stored; isValidPassword compares against this map for
        // the active document.
        return modifyPasswords.get(doc);
    }

    public static void setModifyPassword(BarKey doc, String password) {
        modifyPasswords.put(doc, password);
    }

    /** The password that opens the document. */
    public static String getFilePassword(BarKey doc) {
        return openPasswords.get(doc);
    }

    /** Whether the text is the modify password of the active document. */
    public static boolean isValidPassword(String password) {
        // With no current application state the lookup uses a null key, which HashMap accepts; it
        // then finds a password only if one was stored under a null document.
        BarKey doc = AppState.current != null ? AppState.current.document : null;
        String stored = modifyPasswords.get(doc);
        // A document with no modify password never validates, not even against an empty text; the
        // comparison is exact and case-sensitive, and a null password gives false.
        return stored != null && stored.equals(password);
    }

    /** A new password may not be empty or only spaces. */
    public static boolean isPasswordAllowed(String password) {
        // trim drops leading and trailing characters up to the space character, so "   " gives
        // false and " a " gives true; a null password throws NullPointerException.
        return password.trim().length() > 0;
    }

    public static int getUndoCount(int app) {
        Integer n = undoCounts.get(app);
        // Example: getUndoCount(2) returns 16 until setUndoCount(30, 2) is called, and 30 after
        // it.
        return n != null ? n.intValue() : 16;
    }

    /**
     * The count is the first argument and the application number the second.
     */
    public static void setUndoCount(int count, int app) {
        undoCounts.put(app, count);
    }

    /** The folder of the given kind (1 documents, then the others of the save page). */
    public static String getPath(int kind) {
        String p = paths.get(kind);
        // An entry stored as null also falls back to the home folder, because get returns null for
        // it just as for a missing key.
        return p != null ? p : System.getProperty("user.home");
    }

    /**
     * Path first, kind second; getDocPath reads kind 1.
     */
    public static void setPath(String path, int kind) {
        paths.put(kind, path);
    }

    public static String getDocPath() {
        return getPath(1);
    }

    public static int getMeasureUnit() {
        return measureUnit;
    }

    public static void setMeasureUnit(int app, int unit) {
        measureUnit = unit;
    }

    public static int getRecentFileCount() {
        return recentFileCount;
    }

    public static void setRecentFileCount(int count) {
        recentFileCount = count;
    }

    public static int getInitialFormat() {
        return initialFormat;
    }

    /**
     * Writes the field that getInitialFormat reads.
     */
    public static void setFormat(int index) {
        initialFormat = index;
    }

    public static int getFormatMode() {
        return formatMode;
    }

    public static void setChartOptions(Object chart, int source, int chartMode, boolean showName, boolean showValue) {
        // Writes the chart name and value flags through their public setters, so isShowChartName
        // and isShowChartValue return them.
        setShowChartName(showName);
        setShowChartValue(showValue);
    }

    /** The installed font families, for the menu font list. */
    public static Vector getMenuFontNames() {
        // Builds a new Vector on every call from the local graphics environment, so the list
        // reflects the fonts installed at that moment and a caller may change it without affecting
        // later calls.
        return new Vector(Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
    }

    /** Font sizes are kept in points. */
    public static int getFontSizeScale() {
        return 1;
    }

    public static boolean isMemoryInput() {
        return memoryInput;
    }

    public static boolean isFormulaMemoryInput() {
        return formulaMemoryInput;
    }

    public static void setMemoryInput(boolean on) {
        memoryInput = on;
    }

    public static void setFormulaMemoryInput(boolean on) {
        formulaMemoryInput = on;
    }

    public static boolean isSpareOption() {
        return spareOption;
    }

    public static boolean isSecondSpareOption() {
        return secondSpareOption;
    }

    public static int getSecondaryImageLayoutMode() {
        return secondaryImageLayoutMode;
    }

    public static void setSecondaryImageLayoutMode(int value) {
        secondaryImageLayoutMode = value;
    }

    public static int getSpareValue() {
        return spareValue;
    }

    public static boolean isPointUnit() {
        return pointUnit;
    }

    public static int getUnitType() {
        return unitType;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean getPrecision() {
        return precision;
    }

    public static boolean getScale() {
        return scale;
    }

    public static int getMode() {
        return mode;
    }

    public static int getDisplayMode() {
        return displayMode;
    }

    public static int getLocaleMode() {
        return localeMode;
    }

    public static int getValue() {
        return value;
    }

    /** The options live for the run of the program: there is no file to write them to. */
    public static void save() {
    }

    /**
     * Empty, like save, so calling it stores nothing.
     */
    public static void saveSettings() {
    }
}

/*
 * Holds one print job's choices as plain fields, each with a setter and a few with getters.
 * Nothing is checked or converted, so a value comes back exactly as it was set. A fresh object
 * prints all pages, makes one copy and has the copy count enabled; every other field starts at
 * Java's default of false, zero or null. DialogLauncher.loadSettings keeps one instance per
 * product type, created as the PrintSettings subclass, so values set on it stay for later loads of
 * that type.
 */
package emo.office.print;

/**
 * The settings of one print job, as the print dialog and the macro API set
 * them.
 */
public class PrintSettingsData {

    /**
     * Null until setPrinterName is called; no printer is chosen here by default.
     */
    private String printerName;
    private boolean printerSelected;
    private boolean duplex;
    private boolean mirror;
    private boolean envelope;
    /**
     * Starts true so a new job prints everything. Setting currentPage, selectedRange, entireBook
     * or selectedSheet does not clear it, so a caller that picks another range must also turn this
     * off.
     */
    private boolean printAll = true;
    private boolean currentPage;
    private boolean selectedRange;
    private boolean entireBook;
    private boolean selectedSheet;
    /**
     * Starts at 1; setCopies stores any int unchecked, including zero or a negative number.
     */
    private int copies = 1;
    /**
     * Starts true. It is written through setCopiesEnable and read through isCopiesEnabled.
     */
    private boolean copiesEnabled = true;
    private boolean collate;
    private String customStyleName;
    /**
     * These four byte codes each start at 0; their meanings come from the callers that set them.
     */
    private byte printPages;
    private byte printItem;
    private byte printItemPresentation;
    private byte pagesDataType;
    /**
     * Width and height scaling both start at 0.0 and are returned exactly as set.
     */
    private double scalePagesWidth;
    private double scalePagesHeight;
    private boolean customshowFlag;
    /**
     * Set separately from customshowFlag; neither setter changes the other field.
     */
    private String customshowName;
    /**
     * The handout text and handoutPagesIndex are set independently, and nothing here keeps them in
     * step.
     */
    private String handoutPages;
    private byte handoutPagesIndex;
    private boolean slideBorder;
    private boolean hiddenSlide;
    private boolean scalePage;
    private byte colorOrGray;
    private boolean pageNumbersChanged;
    private boolean printToFile;

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public void setPrinterSelected(boolean printerSelected) {
        this.printerSelected = printerSelected;
    }

    public void setDuplex(boolean duplex) {
        this.duplex = duplex;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setEnvelope(boolean envelope) {
        this.envelope = envelope;
    }

    public void setPrintAll(boolean printAll) {
        this.printAll = printAll;
    }

    public void setCurrentPage(boolean currentPage) {
        this.currentPage = currentPage;
    }

    public void setSelectedRange(boolean selectedRange) {
        this.selectedRange = selectedRange;
    }

    public void setEntireBook(boolean entireBook) {
        this.entireBook = entireBook;
    }

    public void setSelectedSheet(boolean selectedSheet) {
        this.selectedSheet = selectedSheet;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public boolean isCopiesEnabled() {
        return copiesEnabled;
    }

    public void setCopiesEnable(boolean copiesEnabled) {
        this.copiesEnabled = copiesEnabled;
    }

    public void setCollate(boolean collate) {
        this.collate = collate;
    }

    public void setCustomStyleName(String customStyleName) {
        this.customStyleName = customStyleName;
    }

    public void setPrintPages(byte printPages) {
        this.printPages = printPages;
    }

    public void setPrintItem(byte printItem) {
        this.printItem = printItem;
    }

    public void setPrintItemPresentation(byte printItemPresentation) {
        this.printItemPresentation = printItemPresentation;
    }

    public void setPagesDataType(byte pagesDataType) {
        this.pagesDataType = pagesDataType;
    }

    public double getScalePagesWidth() {
        return scalePagesWidth;
    }

    public void setScalePagesWidth(double scalePagesWidth) {
        this.scalePagesWidth = scalePagesWidth;
    }

    public double getScalePagesHeight() {
        return scalePagesHeight;
    }

    public void setScalePagesHeight(double scalePagesHeight) {
        this.scalePagesHeight = scalePagesHeight;
    }

    public void setCustomshowFlag(boolean customshowFlag) {
        this.customshowFlag = customshowFlag;
    }

    public void setCustomshowName(String customshowName) {
        this.customshowName = customshowName;
    }

    public void setHandoutPages(String handoutPages) {
        this.handoutPages = handoutPages;
    }

    public void setHandoutPagesIndex(byte handoutPagesIndex) {
        this.handoutPagesIndex = handoutPagesIndex;
    }

    public void setSlideBorder(boolean slideBorder) {
        this.slideBorder = slideBorder;
    }

    public void setHiddenSlide(boolean hiddenSlide) {
        this.hiddenSlide = hiddenSlide;
    }

    public void setScalePage(boolean scalePage) {
        this.scalePage = scalePage;
    }

    public void setColorOrGray(byte colorOrGray) {
        this.colorOrGray = colorOrGray;
    }

    public void setPageNumbersChanged(boolean pageNumbersChanged) {
        this.pageNumbersChanged = pageNumbersChanged;
    }

    public void setPrintToFile(boolean printToFile) {
        this.printToFile = printToFile;
    }
}

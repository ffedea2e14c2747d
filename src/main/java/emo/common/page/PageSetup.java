/*
 * Keeps one settings object per unit in a shared map, created on first request through
 * getInstance. Each object holds page size, margins, scaling and cell format values that callers
 * read and change through getters and setters. Paper formats are looked up by name or by size in
 * two parallel tables. The static helpers map a size or a name to a format index, with 0 meaning a
 * custom size. Several print options have fixed answers here rather than fields.
 */
package emo.common.page;

import java.util.HashMap;

import emo.doc.AngleUnit;

/**
 * The page and print settings of a sheet, and the format its cells are laid out with: paper,
 * margins, scaling and print options, and alignment, spacing, font and frame settings. Lengths are
 * in points. A new setup is an A4 portrait page at 100% with 72-point side margins.
 */
public class PageSetup {

    /** The paper formats by index; index 0 is a custom size. */
    private static final String[] FORMAT_NAMES = {"", "A3", "A4", "A5", "B5", "Letter", "Legal"};
    /**
     * Width and height in points for each entry of FORMAT_NAMES at the same index, in portrait; A4
     * is 595 by 842.
     */
    private static final double[][] FORMAT_SIZES = {{0, 0}, {842, 1191}, {595, 842}, {420, 595},
            {516, 729}, {612, 792}, {612, 1008}};

    /**
     * Shared by all callers and read and written only inside the synchronized getInstance; entries
     * are keyed by unit and stay for the life of the class.
     */
    private static final HashMap<AngleUnit, PageSetup> setups = new HashMap<AngleUnit, PageSetup>();

    private String text = "";
    private int type;
    /**
     * These defaults (index 2, 595 by 842) match A4 in the format tables.
     */
    private int formatIndex = 2;
    private double width = 595;
    private double height = 842;
    private int scale = 100;
    private double leftMargin = 72;
    private double rightMargin = 72;
    private double topMargin = 72;
    private double bottomMargin = 72;
    /**
     * Header and footer margins start at 36 points, half the other margins.
     */
    private double headerMargin = 36;
    private double footerMargin = 36;
    private byte alignment;
    private byte verticalAlignment;
    private boolean underline;
    private boolean wrapText;
    private boolean shrinkToFit;
    private boolean locked = true;
    private boolean hidden;
    private double indent;
    private double spacing;
    private int spacingUnits;
    private double spacingValue;
    /**
     * Format defaults: a 12-point font at horizontal scale 100, with no indent, spacing or
     * kerning.
     */
    private double fontSize = 12;
    private double horizontalScale = 100;
    private double letterSpacing;
    private double kerning;
    private byte fillPattern;
    private byte borderStyle;
    private int textIndent;
    private int frameStyle;

    /**
     * The setup of a unit of the owner, made when first asked for.
     */
    public static synchronized PageSetup getInstance(AngleUnit owner, AngleUnit unit, int kind) {
        // The lookup goes by unit alone; owner and kind do not choose the setup, so two calls with
        // the same unit share one object.
        PageSetup setup = setups.get(unit);
        if (setup == null) {
            setup = new PageSetup();
            setups.put(unit, setup);
        }
        return setup;
    }

    /**
     * The text as it is stored: without the spaces around it.
     */
    public static String parse(String text) {
        // Null becomes an empty string, so callers always get a string back.
        return text == null ? "" : text.trim();
    }

    /**
     * The index of the paper format of that size in either orientation, 0 when none has it.
     */
    public static int computeFormatIndex(double width, double height) {
        for (int i = 1; i < FORMAT_SIZES.length; i++) {
            double w = FORMAT_SIZES[i][0];
            double h = FORMAT_SIZES[i][1];
            // Sizes match within less than one point in either orientation: 842 by 595 gives 2 (A4
            // turned), while 600 by 842 gives 0.
            if ((Math.abs(width - w) < 1 && Math.abs(height - h) < 1)
                    || (Math.abs(width - h) < 1 && Math.abs(height - w) < 1)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The index of the named paper format, 0 for a name that is not one.
     */
    public static int parseFormatCode(String code) {
        for (int i = 1; i < FORMAT_NAMES.length; i++) {
            // The comparison ignores case, so "a4" and "LETTER" give 2 and 5; a null name matches
            // nothing and gives 0.
            if (FORMAT_NAMES[i].equalsIgnoreCase(code)) {
                return i;
            }
        }
        return 0;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    /**
     * Sets only the index; width and height are set separately, and computeFormatIndex finds the
     * index for a size.
     */
    public void setFormatIndex(int index) {
        this.formatIndex = index;
    }

    public String getFormatCode() {
        // formatIndex must lie within the table, 0 to 6.
        return FORMAT_NAMES[formatIndex];
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeightValue() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    /**
     * A square page counts as portrait, since only a width greater than the height is landscape.
     */
    public boolean isLandscape() {
        return width > height;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /** Pages wide and tall to fit the print on; 0 when the print is scaled instead. */
    public int getFitWidth() {
        return 0;
    }

    public int getFitHeight() {
        return 0;
    }

    public double getRightMargin() {
        return rightMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public double getBottomMargin() {
        return bottomMargin;
    }

    public double getHeaderMargin() {
        return headerMargin;
    }

    public double getFooterMargin() {
        return footerMargin;
    }

    /**
     * The left margin; the other sides have their own getters.
     */
    public double getMargin() {
        return leftMargin;
    }

    /**
     * Gridlines and headings (next method) are never printed here, and pages are ordered down then
     * over.
     */
    public boolean isPrintGridlines() {
        return false;
    }

    public boolean isPrintHeadings() {
        return false;
    }

    public boolean isDownThenOver() {
        return true;
    }

    /** 0: comments are not printed. */
    public byte getCommentsMode() {
        return 0;
    }

    /** 0: errors are printed as shown. */
    public byte getErrorsMode() {
        return 0;
    }

    public byte getAlignment() {
        return alignment;
    }

    public void setAlignment(byte alignment) {
        this.alignment = alignment;
    }

    public byte getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(byte alignment) {
        this.verticalAlignment = alignment;
    }

    public int getRotation() {
        return 0;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isWrapText() {
        return wrapText;
    }

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    public boolean isShrinkToFit() {
        return shrinkToFit;
    }

    public void setShrinkToFit(boolean shrinkToFit) {
        this.shrinkToFit = shrinkToFit;
    }

    /**
     * Cells start locked and not hidden.
     */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public double getIndent() {
        return indent;
    }

    public void setIndent(double indent) {
        this.indent = indent;
    }

    public void setSpacing(double spacing) {
        this.spacing = spacing;
    }

    public void setSpacingUnits(int units) {
        this.spacingUnits = units;
    }

    public double getSpacingValue() {
        return spacingValue;
    }

    public void setSpacingValue(double value) {
        this.spacingValue = value;
    }

    public double getFontSize() {
        return fontSize;
    }

    public void setFontSize(double size) {
        this.fontSize = size;
    }

    public double getHorizontalScale() {
        return horizontalScale;
    }

    public void setHorizontalScale(double scale) {
        this.horizontalScale = scale;
    }

    public double getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(double spacing) {
        this.letterSpacing = spacing;
    }

    public double getKerning() {
        return kerning;
    }

    public void setKerning(double kerning) {
        this.kerning = kerning;
    }

    public byte getFillPattern() {
        return fillPattern;
    }

    /**
     * Fill pattern and border style are bytes and start at 0.
     */
    public void setFillPattern(byte pattern) {
        this.fillPattern = pattern;
    }

    public byte getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(byte style) {
        this.borderStyle = style;
    }

    public int getTextIndent() {
        return textIndent;
    }

    /**
     * Text indent is a whole number, unlike the double indent of setIndent; both start at 0.
     */
    public void setTextIndent(int indent) {
        this.textIndent = indent;
    }

    public int getFrameStyle() {
        return frameStyle;
    }

    public void setFrameStyle(int style) {
        this.frameStyle = style;
    }
}

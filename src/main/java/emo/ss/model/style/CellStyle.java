/*
 * Carries one cell format as public, mutable fields that callers read and write directly; nothing
 * here checks values or ties a flag to its value. Borders come in two parallel sets, the
 * has-prefixed sheet-cell set and the unprefixed table-cell set, so code must use the set that
 * matches where the cell lives. clone makes a shallow copy that shares the Color and String
 * objects.
 */
package emo.ss.model.style;

import java.awt.Color;

/**
 * The format of a cell: number format, font, alignment, borders, padding and fill. A has flag
 * tells whether the value beside it was set in this style.
 */
public class CellStyle implements Cloneable {

    // number format
    public String formatCode;
    /**
     * Stored apart from formatCode; nothing here keeps the two in step, so setting one leaves the
     * other unchanged.
     */
    public int numberCategory;

    // font
    public String westernFont;
    public String eastAsianFont;
    public float fontSize;
    public boolean bold;
    public boolean italic;
    /**
     * Set independently of fontColor, so a true flag with a null color is not prevented here.
     */
    public boolean hasFontColor;
    public Color fontColor;
    public boolean strikethrough;
    public int strikethroughType;
    public boolean underline;
    public int underlineType;
    public boolean hasUnderlineColor;
    public Color underlineColor;
    public boolean hasEffect;
    public int effectType;
    public boolean hasCaps;
    public int capsType;
    public boolean hasScript;
    public int scriptType;

    // alignment
    public int horizontalAlign;
    public boolean hasVerticalAlign;
    public int verticalAlign;
    public boolean distributed;
    public boolean hasIndent;
    public int indent;
    public boolean hasRotation;
    public int rotation;
    public boolean verticalText;
    public boolean hasWrapText;
    public boolean wrapText;
    public boolean hasShrinkToFit;
    public boolean shrinkToFit;
    public boolean mergeSet;
    public boolean merged;

    // borders of a sheet cell
    public boolean hasLeftBorder;
    public int leftBorderStyle;
    public float leftBorderWidth;
    public Color leftBorderColor;
    public boolean hasTopBorder;
    public int topBorderStyle;
    public float topBorderWidth;
    public Color topBorderColor;
    public boolean hasRightBorder;
    public int rightBorderStyle;
    public float rightBorderWidth;
    public Color rightBorderColor;
    public boolean hasBottomBorder;
    public int bottomBorderStyle;
    public float bottomBorderWidth;
    public Color bottomBorderColor;
    /**
     * Sheet-cell diagonals carry only a style, with no width or color, unlike the table-cell
     * diagonals below.
     */
    public boolean hasDiagonal1;
    public int diagonal1Style;
    public boolean hasDiagonal2;
    public int diagonal2Style;

    // borders of a table cell
    public boolean leftBorder;
    public int leftType;
    public float leftWidth;
    public Color leftColor;
    public boolean topBorder;
    public int topType;
    public float topWidth;
    public Color topColor;
    public boolean rightBorder;
    public int rightType;
    public float rightWidth;
    public Color rightColor;
    public boolean bottomBorder;
    public int bottomType;
    public float bottomWidth;
    public Color bottomColor;
    public boolean diagonal1Border;
    public int diagonal1Type;
    public float diagonal1Width;
    public Color diagonal1Color;
    public boolean diagonal2Border;
    public int diagonal2Type;
    public float diagonal2Width;
    public Color diagonal2Color;

    // padding
    public boolean hasLeftPadding;
    public int leftPadding;
    public boolean hasTopPadding;
    public int topPadding;
    public boolean hasRightPadding;
    public int rightPadding;
    public boolean hasBottomPadding;
    public int bottomPadding;

    // fill
    public boolean fillSet;
    public int fillIndex;

    /**
     * Object.clone copies each field value; since the class implements Cloneable, the catch cannot
     * be reached.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}

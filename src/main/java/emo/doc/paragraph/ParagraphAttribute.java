/*
 * Answers every paragraph query with a constant and keeps no fields, so all instances behave alike
 * and none can be changed. Most properties come as a getter paired with an isXxxSet flag; some
 * indents and spacings also carry an OfChar or OfLine flag and a matching getter.
 */
package emo.doc.paragraph;

/**
 * The properties set on a paragraph. Each property is either set or left to the style; a new
 * attribute sets none, so every isXxxSet is false and every value is 0.
 * Switches (widow control, keep with next, ...) read 2 for on.
 */
public class ParagraphAttribute {

    public boolean isAlignmentSet() {
        return false;
    }

    public boolean isOutlineLevelSet() {
        return false;
    }

    public boolean isRightIndentSet() {
        return false;
    }

    public boolean isLeftIndentSet() {
        return false;
    }

    public boolean isFirstLineIndentSet() {
        return false;
    }

    public boolean isAdjustRightIndentSet() {
        return false;
    }

    public boolean isSpaceAboveSet() {
        return false;
    }

    public boolean isSpaceBelowSet() {
        return false;
    }

    public boolean isLineSpacingTypeSet() {
        return false;
    }

    public boolean isLineSpacingSet() {
        return false;
    }

    public boolean isWidowControlSet() {
        return false;
    }

    public boolean isKeepWithNextSet() {
        return false;
    }

    public boolean isKeepLinesTogetherSet() {
        return false;
    }

    public boolean isPageBreakBeforeSet() {
        return false;
    }

    public boolean isNoLineNumberSet() {
        return false;
    }

    public boolean isSnapToGridSet() {
        return false;
    }

    public boolean isFirstLineBreakControlSet() {
        return false;
    }

    public boolean isLatinWordWrapSet() {
        return false;
    }

    public boolean isPunctuationOutOfBoundsSet() {
        return false;
    }

    public boolean isFirstPunctuationCompressedSet() {
        return false;
    }

    public boolean isAdjustSpaceAsianLatinSet() {
        return false;
    }

    public boolean isAdjustSpaceAsianNumberSet() {
        return false;
    }

    public boolean isWordAlignmentSet() {
        return false;
    }

    /**
     * The three OfChar flags belong to the right, left and first-line indents, and each has its
     * own float getter further down.
     */
    public boolean isRightIndentOfChar() {
        return false;
    }

    public boolean isLeftIndentOfChar() {
        return false;
    }

    public boolean isFirstLineIndentOfChar() {
        return false;
    }

    /**
     * The two OfLine flags belong to space above and space below, and each also has a float getter
     * further down.
     */
    public boolean isSpaceAboveOfLine() {
        return false;
    }

    public boolean isSpaceBelowOfLine() {
        return false;
    }

    public int getAlignment() {
        return 0;
    }

    public int getOutlineLevel() {
        return 0;
    }

    /**
     * First-line indent has a type getter besides its plain and OfChar values, and all three give
     * 0 here.
     */
    public int getFirstLineIndentType() {
        return 0;
    }

    public int getAdjustRightIndent() {
        return 0;
    }

    /**
     * Line spacing likewise has a type getter beside its value, and both give 0.
     */
    public int getLineSpacingType() {
        return 0;
    }

    /**
     * Worked case: getWidowControl gives 0, not the 2 that means on, so widow control reads as
     * off, and keep with next below does the same.
     */
    public int getWidowControl() {
        return 0;
    }

    public int getKeepWithNext() {
        return 0;
    }

    public int getKeepLinesTogether() {
        return 0;
    }

    public int getPageBreakBefore() {
        return 0;
    }

    public int getNoLineNumber() {
        return 0;
    }

    public int getSnapToGrid() {
        return 0;
    }

    public int getFirstLineBreakControl() {
        return 0;
    }

    public int getLatinWordWrap() {
        return 0;
    }

    public int getPunctuationOutOfBounds() {
        return 0;
    }

    public int getFirstPunctuationCompressed() {
        return 0;
    }

    public int getAdjustSpaceAsianLatin() {
        return 0;
    }

    public int getAdjustSpaceAsianNumber() {
        return 0;
    }

    public int getWordAlignment() {
        return 0;
    }

    /**
     * Float getters come in pairs, each plain measure followed by its OfChar or OfLine twin, and
     * all of them return 0.0f.
     */
    public float getRightIndent() {
        return 0;
    }

    public float getRightIndentOfChar() {
        return 0;
    }

    public float getLeftIndent() {
        return 0;
    }

    public float getLeftIndentOfChar() {
        return 0;
    }

    public float getFirstLineIndent() {
        return 0;
    }

    public float getFirstLineIndentOfChar() {
        return 0;
    }

    public float getSpaceAbove() {
        return 0;
    }

    public float getSpaceAboveOfLine() {
        return 0;
    }

    public float getSpaceBelow() {
        return 0;
    }

    public float getSpaceBelowOfLine() {
        return 0;
    }

    /**
     * Line spacing is the one float value without an OfChar or OfLine twin.
     */
    public float getLineSpacing() {
        return 0;
    }
}

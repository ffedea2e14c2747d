/*
 * Holds one set of border settings as plain values, plus a flag per group that records whether any
 * of that group's setters has been called. Line types, the apply and border types and the four
 * distances start at -1, colours at null and widths at 0. A getter alone therefore cannot tell an
 * unset value from one set to that start value; the matching flag getter answers that. Flags are
 * only ever raised, never cleared, and no setter checks range or null.
 */
package ui.listcell;

import java.awt.Color;

/**
 * Border settings of text, paragraphs, cells or tables: the apply type, the border type, each line
 * (type, colour, width) and the distances to the text; a side counts as set once a value is put in.
 */
public class BorderAttribute2 {

    /**
     * Apply type and border type carry no set flag, so the -1 start value is the only hint that
     * they were never given.
     */
    private int applyType = -1;
    private int borderType = -1;
    /**
     * Each side has a type, a colour and a width, and any of its three setters raises that side's
     * flag. After only setTopLineColor(Color.RED), isTopBorderSet is true while getTopLineType
     * still returns -1 and getTopLineWidth 0.
     */
    private int topLineType = -1;
    private Color topLineColor;
    private float topLineWidth;
    private int bottomLineType = -1;
    private Color bottomLineColor;
    private float bottomLineWidth;
    private int leftLineType = -1;
    private Color leftLineColor;
    private float leftLineWidth;
    private int rightLineType = -1;
    private Color rightLineColor;
    private float rightLineWidth;
    /**
     * Inside-horizontal and middle-horizontal lines share middleHorizontalSet: setting any of
     * their six values raises it, so the flag cannot say which of the two lines was given.
     */
    private int insideHorizontalLineType = -1;
    private Color insideHorizontalLineColor;
    private float insideHorizontalLineWidth;
    private int middleHorizontalLineType = -1;
    private Color middleHorizontalLineColor;
    private float middleHorizontalLineWidth;
    private int middleVerticalLineType = -1;
    private Color middleVerticalLineColor;
    private float middleVerticalLineWidth;
    /**
     * Forward and backward diagonals each have a flag of their own.
     */
    private int diagonalForwardLineType = -1;
    private Color diagonalForwardLineColor;
    private float diagonalForwardLineWidth;
    private int diagonalBackwardLineType = -1;
    private Color diagonalBackwardLineColor;
    private float diagonalBackwardLineWidth;
    /**
     * Distances to the text have flags apart from the side lines, so setting a side's line leaves
     * its distance flag false, and the other way round.
     */
    private int topDistance = -1;
    private int bottomDistance = -1;
    private int leftDistance = -1;
    private int rightDistance = -1;
    /**
     * Twelve flags, all false at construction and raised only by the setters below; no method
     * lowers them.
     */
    private boolean topBorderSet;
    private boolean bottomBorderSet;
    private boolean leftBorderSet;
    private boolean rightBorderSet;
    private boolean middleHorizontalSet;
    private boolean middleVerticalSet;
    private boolean diagonalForwardSet;
    private boolean diagonalBackwardSet;
    private boolean topDistanceSet;
    private boolean bottomDistanceSet;
    private boolean leftDistanceSet;
    private boolean rightDistanceSet;

    public int getApplyType() {
        return applyType;
    }

    /**
     * No flag is raised, so a later read cannot tell an explicit -1 from the start value.
     */
    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public int getBorderType() {
        return borderType;
    }

    public void setBorderType(int borderType) {
        // Likewise unflagged; -1 stays until this is called.
        this.borderType = borderType;
    }

    public int getTopLineType() {
        return topLineType;
    }

    public void setTopLineType(int topLineType) {
        this.topLineType = topLineType;
        // Raised even when the value equals the start value, so setTopLineType(-1) still marks the
        // top side as set.
        topBorderSet = true;
    }

    public Color getTopLineColor() {
        return topLineColor;
    }

    public void setTopLineColor(Color topLineColor) {
        this.topLineColor = topLineColor;
        // A null colour still marks the side as set.
        topBorderSet = true;
    }

    public float getTopLineWidth() {
        return topLineWidth;
    }

    public void setTopLineWidth(float topLineWidth) {
        this.topLineWidth = topLineWidth;
        // A width of 0 also counts as set.
        topBorderSet = true;
    }

    public int getBottomLineType() {
        return bottomLineType;
    }

    /**
     * Bottom, left and right follow the top side's rule: each of their three setters raises that
     * one side's flag.
     */
    public void setBottomLineType(int bottomLineType) {
        this.bottomLineType = bottomLineType;
        bottomBorderSet = true;
    }

    public Color getBottomLineColor() {
        return bottomLineColor;
    }

    public void setBottomLineColor(Color bottomLineColor) {
        this.bottomLineColor = bottomLineColor;
        bottomBorderSet = true;
    }

    public float getBottomLineWidth() {
        return bottomLineWidth;
    }

    public void setBottomLineWidth(float bottomLineWidth) {
        this.bottomLineWidth = bottomLineWidth;
        bottomBorderSet = true;
    }

    public int getLeftLineType() {
        return leftLineType;
    }

    public void setLeftLineType(int leftLineType) {
        this.leftLineType = leftLineType;
        leftBorderSet = true;
    }

    public Color getLeftLineColor() {
        return leftLineColor;
    }

    public void setLeftLineColor(Color leftLineColor) {
        this.leftLineColor = leftLineColor;
        leftBorderSet = true;
    }

    public float getLeftLineWidth() {
        return leftLineWidth;
    }

    public void setLeftLineWidth(float leftLineWidth) {
        this.leftLineWidth = leftLineWidth;
        leftBorderSet = true;
    }

    public int getRightLineType() {
        return rightLineType;
    }

    public void setRightLineType(int rightLineType) {
        this.rightLineType = rightLineType;
        rightBorderSet = true;
    }

    public Color getRightLineColor() {
        return rightLineColor;
    }

    public void setRightLineColor(Color rightLineColor) {
        this.rightLineColor = rightLineColor;
        rightBorderSet = true;
    }

    public float getRightLineWidth() {
        return rightLineWidth;
    }

    public void setRightLineWidth(float rightLineWidth) {
        this.rightLineWidth = rightLineWidth;
        rightBorderSet = true;
    }

    public int getInsideHorizontalLineType() {
        return insideHorizontalLineType;
    }

    public void setInsideHorizontalLineType(int insideHorizontalLineType) {
        this.insideHorizontalLineType = insideHorizontalLineType;
        // Writes the inside field but raises the flag shared with the middle-horizontal setters.
        middleHorizontalSet = true;
    }

    public Color getInsideHorizontalLineColor() {
        return insideHorizontalLineColor;
    }

    public void setInsideHorizontalLineColor(Color insideHorizontalLineColor) {
        this.insideHorizontalLineColor = insideHorizontalLineColor;
        middleHorizontalSet = true;
    }

    public float getInsideHorizontalLineWidth() {
        return insideHorizontalLineWidth;
    }

    public void setInsideHorizontalLineWidth(float insideHorizontalLineWidth) {
        this.insideHorizontalLineWidth = insideHorizontalLineWidth;
        middleHorizontalSet = true;
    }

    public int getMiddleHorizontalLineType() {
        return middleHorizontalLineType;
    }

    public void setMiddleHorizontalLineType(int middleHorizontalLineType) {
        this.middleHorizontalLineType = middleHorizontalLineType;
        // Same flag as the inside-horizontal setters.
        middleHorizontalSet = true;
    }

    public Color getMiddleHorizontalLineColor() {
        return middleHorizontalLineColor;
    }

    public void setMiddleHorizontalLineColor(Color middleHorizontalLineColor) {
        this.middleHorizontalLineColor = middleHorizontalLineColor;
        middleHorizontalSet = true;
    }

    public float getMiddleHorizontalLineWidth() {
        return middleHorizontalLineWidth;
    }

    public void setMiddleHorizontalLineWidth(float middleHorizontalLineWidth) {
        this.middleHorizontalLineWidth = middleHorizontalLineWidth;
        middleHorizontalSet = true;
    }

    public int getMiddleVerticalLineType() {
        return middleVerticalLineType;
    }

    public void setMiddleVerticalLineType(int middleVerticalLineType) {
        this.middleVerticalLineType = middleVerticalLineType;
        // The middle vertical line has its own flag, raised by any of its three setters.
        middleVerticalSet = true;
    }

    public Color getMiddleVerticalLineColor() {
        return middleVerticalLineColor;
    }

    public void setMiddleVerticalLineColor(Color middleVerticalLineColor) {
        this.middleVerticalLineColor = middleVerticalLineColor;
        middleVerticalSet = true;
    }

    public float getMiddleVerticalLineWidth() {
        return middleVerticalLineWidth;
    }

    public void setMiddleVerticalLineWidth(float middleVerticalLineWidth) {
        this.middleVerticalLineWidth = middleVerticalLineWidth;
        middleVerticalSet = true;
    }

    public int getDiagonalForwardLineType() {
        return diagonalForwardLineType;
    }

    public void setDiagonalForwardLineType(int diagonalForwardLineType) {
        this.diagonalForwardLineType = diagonalForwardLineType;
        // Raises only the forward diagonal's flag; the backward one is untouched.
        diagonalForwardSet = true;
    }

    public Color getDiagonalForwardLineColor() {
        return diagonalForwardLineColor;
    }

    public void setDiagonalForwardLineColor(Color diagonalForwardLineColor) {
        this.diagonalForwardLineColor = diagonalForwardLineColor;
        diagonalForwardSet = true;
    }

    public float getDiagonalForwardLineWidth() {
        return diagonalForwardLineWidth;
    }

    public void setDiagonalForwardLineWidth(float diagonalForwardLineWidth) {
        this.diagonalForwardLineWidth = diagonalForwardLineWidth;
        diagonalForwardSet = true;
    }

    public int getDiagonalBackwardLineType() {
        return diagonalBackwardLineType;
    }

    public void setDiagonalBackwardLineType(int diagonalBackwardLineType) {
        this.diagonalBackwardLineType = diagonalBackwardLineType;
        // Raises only the backward diagonal's flag.
        diagonalBackwardSet = true;
    }

    public Color getDiagonalBackwardLineColor() {
        return diagonalBackwardLineColor;
    }

    public void setDiagonalBackwardLineColor(Color diagonalBackwardLineColor) {
        this.diagonalBackwardLineColor = diagonalBackwardLineColor;
        diagonalBackwardSet = true;
    }

    public float getDiagonalBackwardLineWidth() {
        return diagonalBackwardLineWidth;
    }

    public void setDiagonalBackwardLineWidth(float diagonalBackwardLineWidth) {
        this.diagonalBackwardLineWidth = diagonalBackwardLineWidth;
        diagonalBackwardSet = true;
    }

    public int getTopDistance() {
        return topDistance;
    }

    public void setTopDistance(int topDistance) {
        this.topDistance = topDistance;
        // Only topDistanceSet is raised; topBorderSet is left as it was.
        topDistanceSet = true;
    }

    public int getBottomDistance() {
        return bottomDistance;
    }

    public void setBottomDistance(int bottomDistance) {
        this.bottomDistance = bottomDistance;
        bottomDistanceSet = true;
    }

    public int getLeftDistance() {
        return leftDistance;
    }

    public void setLeftDistance(int leftDistance) {
        this.leftDistance = leftDistance;
        leftDistanceSet = true;
    }

    public int getRightDistance() {
        return rightDistance;
    }

    public void setRightDistance(int rightDistance) {
        this.rightDistance = rightDistance;
        rightDistanceSet = true;
    }

    /**
     * True after any top type, colour or width setter has run on this object, whatever value it
     * stored.
     */
    public boolean isTopBorderSet() {
        return topBorderSet;
    }

    public boolean isBottomBorderSet() {
        return bottomBorderSet;
    }

    public boolean isLeftBorderSet() {
        return leftBorderSet;
    }

    public boolean isRightBorderSet() {
        return rightBorderSet;
    }

    /**
     * True after any of the six inside- or middle-horizontal setters.
     */
    public boolean isMiddleHorizontalSet() {
        return middleHorizontalSet;
    }

    public boolean isMiddleVerticalSet() {
        return middleVerticalSet;
    }

    public boolean isDiagonalForwardSet() {
        return diagonalForwardSet;
    }

    public boolean isDiagonalBackwardSet() {
        return diagonalBackwardSet;
    }

    /**
     * Independent of isTopBorderSet; only setTopDistance raises it.
     */
    public boolean isTopDistanceSet() {
        return topDistanceSet;
    }

    public boolean isBottomDistanceSet() {
        return bottomDistanceSet;
    }

    public boolean isLeftDistanceSet() {
        return leftDistanceSet;
    }

    public boolean isRightDistanceSet() {
        return rightDistanceSet;
    }
}

/*
 * Holds a section's page-border settings as plain values, plus flags that record which setters
 * were called. Only the four sides are described, each by type, colour and width, together with a
 * distance per side and placement options; there are no inside or diagonal lines. Side and
 * distance flags behave as in BorderAttribute2: any setter of the group raises them and nothing
 * lowers them.
 */
package ui.listcell;

import java.awt.Color;

/**
 * Page border settings of a section: the range it applies to, the border type, each side
 * (type, colour, width, distance) and how the border is placed; a side counts as set once a value is put in.
 */
public class SectionBorderAttribute {

    /**
     * applyRange starts at 0, not -1 like the type fields, and has no set flag, so an untouched
     * object reports range 0.
     */
    private int applyRange;
    /**
     * No flag for the border type; -1 remains until it is set.
     */
    private int borderType = -1;
    /**
     * Any of a side's three setters raises its flag. After setLeftLineWidth(0f) alone,
     * isLeftBorderSet is true while the left type is still -1 and the colour null.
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
     * Distances have their own flags, apart from the side line flags.
     */
    private int topDistance = -1;
    private int bottomDistance = -1;
    private int leftDistance = -1;
    private int rightDistance = -1;
    /**
     * distanceFrom starts at -1 and has no flag.
     */
    private int distanceFrom = -1;
    /**
     * Of the four placement booleans only showInFront has a flag; alignWithPage, surroundHeader
     * and surroundFooter read false both when unset and when set to false.
     */
    private boolean alignWithPage;
    private boolean surroundHeader;
    private boolean surroundFooter;
    private boolean showInFront;
    private boolean topBorderSet;
    private boolean bottomBorderSet;
    private boolean leftBorderSet;
    private boolean rightBorderSet;
    private boolean topDistanceSet;
    private boolean bottomDistanceSet;
    private boolean leftDistanceSet;
    private boolean rightDistanceSet;
    /**
     * Lets a caller tell setShowInFront(false) apart from never calling it, since both leave
     * getShowInFront false.
     */
    private boolean showInFrontSet;

    public int getApplyRange() {
        return applyRange;
    }

    /**
     * No flag is raised for the range.
     */
    public void setApplyRange(int applyRange) {
        this.applyRange = applyRange;
    }

    public int getBorderType() {
        return borderType;
    }

    public void setBorderType(int borderType) {
        this.borderType = borderType;
    }

    public int getTopLineType() {
        return topLineType;
    }

    public void setTopLineType(int topLineType) {
        this.topLineType = topLineType;
        // Raised even for the start value: setTopLineType(-1) marks the top as set.
        topBorderSet = true;
    }

    public Color getTopLineColor() {
        return topLineColor;
    }

    public void setTopLineColor(Color topLineColor) {
        this.topLineColor = topLineColor;
        // A null colour still counts as set.
        topBorderSet = true;
    }

    public float getTopLineWidth() {
        return topLineWidth;
    }

    public void setTopLineWidth(float topLineWidth) {
        this.topLineWidth = topLineWidth;
        topBorderSet = true;
    }

    public int getBottomLineType() {
        return bottomLineType;
    }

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

    public int getTopDistance() {
        return topDistance;
    }

    public void setTopDistance(int topDistance) {
        this.topDistance = topDistance;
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

    public int getDistanceFrom() {
        return distanceFrom;
    }

    public void setDistanceFrom(int distanceFrom) {
        this.distanceFrom = distanceFrom;
    }

    /**
     * Boolean getters here are named with get; only the flag getters use is.
     */
    public boolean getAlignWithPage() {
        return alignWithPage;
    }

    public void setAlignWithPage(boolean alignWithPage) {
        this.alignWithPage = alignWithPage;
    }

    public boolean getSurroundHeader() {
        return surroundHeader;
    }

    public void setSurroundHeader(boolean surroundHeader) {
        this.surroundHeader = surroundHeader;
    }

    public boolean getSurroundFooter() {
        return surroundFooter;
    }

    public void setSurroundFooter(boolean surroundFooter) {
        this.surroundFooter = surroundFooter;
    }

    public boolean getShowInFront() {
        return showInFront;
    }

    public void setShowInFront(boolean showInFront) {
        this.showInFront = showInFront;
        // Raised for false as well as true.
        showInFrontSet = true;
    }

    /**
     * True after any top type, colour or width setter; the distance flags are kept separately.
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

    public boolean isShowInFrontSet() {
        return showInFrontSet;
    }
}

/*
 * Bundles a sheet's show settings as mutable fields with paired getters and setters. Each setter
 * stores its argument as given, with no range, order or null check, so for example fromPage 5 with
 * toPage 2 is kept unchanged.
 */
package emo.sheet.control;

import emo.api.sheet.FormatState;

import java.awt.Color;

/**
 * The show settings of a sheet as handed out and taken back by the sheet controller: the custom
 * show, the show mode, the pen colour (or its index when the colour is null), the page range
 * (zero-based), looping, narration, animation, manual advance and the display.
 */
public class ViewStateData extends FormatState {

    /**
     * Null until set; the name is not matched against any custom show list here.
     */
    private String customShowName;
    private int showMode;
    /**
     * Read in place of penColor only when that is null, per the class rule; it starts at 0.
     */
    private int penColorIndex;
    /**
     * Null on a new instance, so the index rule applies until a colour is set; setting a colour
     * does not reset the index.
     */
    private Color penColor;
    /**
     * Zero-based: showing the second to fourth pages stores 1 here and 3 in toPage.
     */
    private int fromPage;
    private int toPage;
    /**
     * This flag and the three after it all start false.
     */
    private boolean looping;
    private boolean narrationOff;
    private boolean animationOff;
    private boolean manualAdvance;
    private int displayIndex;

    public String getCustomShowName() {
        return customShowName;
    }

    public void setCustomShowName(String customShowName) {
        this.customShowName = customShowName;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public int getPenColorIndex() {
        return penColorIndex;
    }

    public void setPenColorIndex(int penColorIndex) {
        this.penColorIndex = penColorIndex;
    }

    public Color getPenColor() {
        return penColor;
    }

    public void setPenColor(Color penColor) {
        this.penColor = penColor;
    }

    public int getFromPage() {
        return fromPage;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public int getToPage() {
        return toPage;
    }

    public void setToPage(int toPage) {
        this.toPage = toPage;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isNarrationOff() {
        return narrationOff;
    }

    public void setNarrationOff(boolean narrationOff) {
        this.narrationOff = narrationOff;
    }

    public boolean isAnimationOff() {
        return animationOff;
    }

    public void setAnimationOff(boolean animationOff) {
        this.animationOff = animationOff;
    }

    public boolean isManualAdvance() {
        return manualAdvance;
    }

    public void setManualAdvance(boolean manualAdvance) {
        this.manualAdvance = manualAdvance;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }
}

package emo.sheet.model;

import emo.chart.model.ChartInfo;

/**
 * A slide layout: its type (0 for a layout of its own), whether it is a title layout, the layout
 * linked with it (a title layout and its body layout link each other), its colour scheme and
 * its text.
 */
public class Layout implements Cloneable {

    private final int type;
    private final boolean titleLayout;
    /**
     * The only field that copy clears, so a copy never shares a partner with the layout it came
     * from.
     */
    private Layout linked;
    private ChartInfo chartInfo;
    private String text;

    public Layout(int type, boolean titleLayout, String text) {
        this.type = type;
        this.titleLayout = titleLayout;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public boolean isTitleLayout() {
        return titleLayout;
    }

    public boolean hasLinked() {
        return linked != null;
    }

    public Layout getLinked() {
        return linked;
    }

    public void setLinked(Layout linked) {
        this.linked = linked;
    }

    /**
     * Sets only the layout's own scheme; a page takes it when Page.applyLayout or initialize reads
     * it.
     */
    public void applyChartInfo(ChartInfo chartInfo) {
        this.chartInfo = chartInfo;
    }

    public ChartInfo getChartInfo() {
        return chartInfo;
    }

    public String textOf() {
        return text;
    }

    /**
     * A copy of the layout, linked with none.
     */
    public Layout copy() {
        try {
            // The clone is shallow: the copy shares the scheme object and the text with this
            // layout.
            Layout copy = (Layout) super.clone();
            copy.linked = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot be reached, since Layout implements Cloneable; this keeps copy free of a
            // checked exception.
            throw new InternalError(e);
        }
    }

    /**
     * Package-private, so text can be changed only from within this package, for example by
     * NamedLayout.setName.
     */
    void setText(String text) {
        this.text = text;
    }
}

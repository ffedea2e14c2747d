package emo.api.sheet;

import emo.chart.model.ChartInfo;

/**
 * The style of a page: its colour scheme.
 */
public class ItemStyle {

    /**
     * Fixed at construction; getScheme returns this same reference, not a copy.
     */
    private final ChartInfo scheme;

    public ItemStyle(ChartInfo scheme) {
        this.scheme = scheme;
    }

    public ChartInfo getScheme() {
        return scheme;
    }
}

package emo.chart.util;

/**
 * Display options of the page views.
 */
public class ConfigFlags {
    /** Whether the page view turns whole pages (page by page) rather than scrolling. */
    public static boolean pagedMode;
}

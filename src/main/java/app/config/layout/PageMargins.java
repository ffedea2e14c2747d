/*
 * Holds three page layout integers, none derived from another.
 */
package app.config.layout;

public interface PageMargins {
    int PAGE_TOTAL_WIDTH = 345;
    int PAGE_CONTENT_WIDTH = 130;
    int PAGE_CONTENT_HEIGHT = 100;
}

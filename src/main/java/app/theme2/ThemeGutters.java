package app.theme2;

/**
 * Gutter/spacing measurements between UI sections in pixels.
 */
public interface ThemeGutters {
    
    /** Large section gutter width */
    int SECTION_GUTTER = 250;
    
    /** Standard gutter between columns */
    int COLUMN_GUTTER = 90;
    
    /** Extended gutter space for separation */
    int EXTENDED_GUTTER = 355;
}

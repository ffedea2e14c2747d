package app.theme2;

/**
 * Status bar styling and positioning constants.
 */
public interface ThemeStatusBars {
    
    /** Status bar height in pixels */
    int STATUS_BAR_HEIGHT = 450;
    
    /** Status bar minimum width */
    int MIN_WIDTH = 270;
    
    /** Status bar section width */
    int SECTION_WIDTH = 120;
    
    /** Status bar container dimension */
    int CONTAINER_SIZE = 442;
    
    /** Status bar text area width */
    int TEXT_AREA_WIDTH = 195;
    
    /** Status bar button size */
    int BUTTON_SIZE = 216;
}

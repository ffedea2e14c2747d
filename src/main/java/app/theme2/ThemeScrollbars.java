package app.theme2;

/**
 * Scrollbar visual and positioning constants.
 */
public interface ThemeScrollbars {
    
    /** Primary scrollbar width in pixels */
    int SCROLLBAR_WIDTH = 516;
    
    /** Secondary scrollbar dimension */
    int SECONDARY_DIMENSION = 215;
    
    /** Scrollbar offset from edge */
    int EDGE_OFFSET = 95;
    
    /** Scrollbar width variation */
    int WIDTH_VARIATION = 3;
    
    /** Slider track width */
    int TRACK_WIDTH = 512;
    
    /** Slider track offset */
    int TRACK_OFFSET = 145;
    
    /** Scrollbar handle size */
    int HANDLE_SIZE = 3;
    
    /** Scrollbar background X offset */
    int BACKGROUND_X = 0;
    
    /** Scrollbar background Y offset */
    int BACKGROUND_Y = 0;
    
    /** Scrollbar border adjustment */
    int BORDER_ADJUSTMENT = 0;
    
    /** Scrollbar inset offset */
    int INSET_OFFSET = 0;
    
    /** Scrollbar end marker dimension */
    int END_MARKER_SIZE = 238;
    
    /** Scrollbar arrow position */
    int ARROW_POSITION = 285;
    
    /** Scrollbar button width */
    int BUTTON_WIDTH = 240;
}

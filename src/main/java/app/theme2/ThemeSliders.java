package app.theme2;

/**
 * Slider styling and configuration constants for UI controls.
 */
public interface ThemeSliders {
    
    /** Slider width in UI elements */
    int SLIDER_WIDTH = 250;
    
    /** Slider height in UI elements */
    int SLIDER_HEIGHT = 132;
    
    /** Slider internal padding */
    int INTERNAL_PADDING = 40;
    
    /** Slider handle size */
    int HANDLE_SIZE = 6;
    
    /** Slider track width */
    int TRACK_WIDTH = 210;
    
    /** Slider step/increment size */
    int STEP_SIZE = 35;
    
    /** Slider total range width */
    int RANGE_WIDTH = 475;
    
    /** Slider label offset */
    int LABEL_OFFSET = 80;
    
    /** Slider value display width */
    int VALUE_DISPLAY_WIDTH = 107;
    
    /** Slider container width */
    int CONTAINER_WIDTH = 170;
    
    /** Slider handle width */
    int HANDLE_WIDTH = 6;
    
    /** Slider handle height */
    int HANDLE_HEIGHT = 6;
    
    /** Slider track height */
    int TRACK_HEIGHT = 32;
    
    /** Slider marker height */
    int MARKER_HEIGHT = 32;
    
    /** Slider group height */
    int GROUP_HEIGHT = 30;
    
    /** Slider padding vertical */
    int VERTICAL_PADDING = 50;
    
    /** Slider label height */
    int LABEL_HEIGHT = 75;
}

package app.theme2;

/**
 * Overlay styling constants for theme elements.
 */
public interface ThemeOverlays {
    
    /** Overlay width in pixels */
    int OVERLAY_WIDTH = 365;
    
    /** Overlay height in pixels */
    int OVERLAY_HEIGHT = 195;
    
    /** Overlay padding/inset */
    int INSET = 175;
    
    /** Overlay content width */
    int CONTENT_WIDTH = 185;
    
    /** Overlay offset from edge */
    int EDGE_OFFSET = 15;
    
    /** Overlay border width */
    int BORDER_WIDTH = -20;
    
    /** Overlay internal spacing */
    int INTERNAL_SPACING = 170;
    
    /** Overlay shadow offset */
    int SHADOW_OFFSET = -20;
    
    /** Overlay line height */
    int LINE_HEIGHT = 170;
    
    /** Overlay dimension */
    int DIMENSION = 100;
    
    /** Overlay gap size */
    int GAP = 40;
    
    /** Overlay secondary width */
    int SECONDARY_WIDTH = 175;
    
    /** Overlay baseline */
    int BASELINE = 120;
    
    /** Overlay main width */
    int MAIN_WIDTH = 185;
    
    /** Overlay section gap */
    int SECTION_GAP = 40;
    
    /** Overlay stroke width */
    int STROKE_WIDTH = 170;
    
    /** Overlay total width */
    int TOTAL_WIDTH = 365;
    
    /** Overlay internal width */
    int INTERNAL_WIDTH = 165;
    
    /** Overlay bottom offset */
    int BOTTOM_OFFSET = 95;
    
    /** Overlay large dimension */
    int LARGE_DIMENSION = 285;
    
    /** Overlay extended width */
    int EXTENDED_WIDTH = 185;
}

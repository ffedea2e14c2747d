package app.theme2;

/**
 * Panel styling and dimension constants.
 */
public interface ThemePanels {
    
    /** Primary panel width in pixels */
    int PANEL_WIDTH = 388;
    
    /** Panel border width */
    int BORDER_WIDTH = 100;
    
    /** Panel background dimension */
    int BACKGROUND_SIZE = 14;
    
    /** Secondary panel dimension */
    int SECONDARY_DIMENSION = 370;
    
    /** Tertiary panel height */
    int TERTIARY_HEIGHT = 390;
    
    /** Panel offset */
    int PANEL_OFFSET = 24;
    
    /** Secondary panel width */
    int SECONDARY_WIDTH = 80;
    
    /** Panel indent */
    int PANEL_INDENT = 150;
    
    /** Panel internal height */
    int INTERNAL_HEIGHT = 90;
    
    /** Panel sidebar width */
    int SIDEBAR_WIDTH = 110;
    
    /** Panel padding */
    int PANEL_PADDING = 155;
    
    /** Panel section height */
    int SECTION_HEIGHT = 180;
    
    /** Panel content dimension */
    int CONTENT_SIZE = 365;
    
    /** Quaternary panel height */
    int QUATERNARY_HEIGHT = 295;
    
    /** Panel gap spacing */
    int GAP = 250;
    
    /** Panel column width */
    int COLUMN_WIDTH = 147;
    
    /** Panel footer height */
    int FOOTER_HEIGHT = 70;
    
    /** Panel header height */
    int HEADER_HEIGHT = 190;
    
    /** Panel overflow offset */
    int OVERFLOW_OFFSET = 305;
    
    /** Panel secondary padding */
    int SECONDARY_PADDING = 84;
}

package app.theme2;

/**
 * Cursor styling and dimension constants.
 */
public interface ThemeCursors {
    
    /** Cursor width in pixels */
    int CURSOR_WIDTH = 320;
    
    /** Cursor height in pixels */
    int CURSOR_HEIGHT = 50;
    
    /** Cursor standard dimension */
    int STANDARD_DIMENSION = 205;
    
    /** Cursor spacing */
    int SPACING = 20;
    
    /** Cursor offset */
    int OFFSET = 5;
    
    /** Cursor secondary width */
    int SECONDARY_WIDTH = 15;
    
    /** Cursor indent */
    int INDENT = 5;
    
    /** Cursor size variant */
    int SIZE_VARIANT = 25;
    
    /** Cursor line height */
    int LINE_HEIGHT = 100;
    
    /** Cursor tertiary width */
    int TERTIARY_WIDTH = 5;
    
    /** Cursor main dimension */
    int MAIN_DIMENSION = 32;
    
    /** Cursor element width */
    int ELEMENT_WIDTH = 32;
    
    /** Cursor spacing tight */
    int TIGHT_SPACING = 4;
    
    /** Cursor offset standard */
    int STANDARD_OFFSET = 78;
    
    /** Cursor border */
    int BORDER = 6;
    
    /** Cursor minimal dimension */
    int MIN_DIMENSION = 4;
}

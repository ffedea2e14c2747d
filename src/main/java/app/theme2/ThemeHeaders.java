package app.theme2;

/**
 * Header styling constants.
 */
public interface ThemeHeaders {
    
    /** Header height in pixels */
    int HEADER_HEIGHT = 387;
    
    /** Header width */
    int HEADER_WIDTH = 285;
    
    /** Header section height */
    int SECTION_HEIGHT = 180;
    
    /** Header padding */
    int HEADER_PADDING = 110;
    
    /** Header box width */
    int BOX_WIDTH = 80;
    
    /** Header border */
    int BORDER = 5;
    
    /** Header secondary dimension */
    int SECONDARY_DIMENSION = 65;
    
    /** Header element size */
    int ELEMENT_SIZE = 4;
    
    /** Header element count */
    int ELEMENT_COUNT = 20;
    
    /** Header spacing */
    int SPACING = 10;
    
    /** Header large section */
    int LARGE_SECTION = 100;
    
    /** Header margin value */
    int MARGIN = 20;
    
    /** Header offset value */
    int OFFSET = 40;
    
    /** Header tertiary value */
    int TERTIARY_VALUE = 30;
}

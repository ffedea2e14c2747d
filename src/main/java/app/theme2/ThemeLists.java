package app.theme2;

/**
 * List styling configuration constants.
 */
public interface ThemeLists {
    
    /** List container width in pixels */
    int LIST_WIDTH = 400;
    
    /** List item height in pixels */
    int ITEM_HEIGHT = 88;
    
    /** List item width */
    int ITEM_WIDTH = 240;
    
    /** List divider height */
    int DIVIDER_HEIGHT = 60;
    
    /** List padding value */
    int LIST_PADDING = 320;
    
    /** List item margin */
    int ITEM_MARGIN = 6;
    
    /** List secondary width */
    int SECONDARY_WIDTH = 6;
    
    /** List item secondary height */
    int ITEM_SECONDARY_HEIGHT = 32;
    
    /** List element dimension */
    int ELEMENT_SIZE = 32;
    
    /** List border width */
    int BORDER_WIDTH = 50;
    
    /** List item indent */
    int ITEM_INDENT = 6;
    
    /** List container height */
    int LIST_HEIGHT = 350;
    
    /** List sub-element width */
    int SUB_ELEMENT_WIDTH = 55;
    
    /** List internal spacing */
    int INTERNAL_SPACING = 10;
    
    /** List item gap */
    int ITEM_GAP = 60;
    
    /** List scroll offset */
    int SCROLL_OFFSET = 200;
}

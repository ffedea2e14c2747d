package app.theme2;

/**
 * Tab styling configuration constants.
 */
public interface ThemeTabs {
    
    /** Tab width in pixels */
    int TAB_WIDTH = 327;
    
    /** Tab height in pixels */
    int TAB_HEIGHT = 160;
    
    /** Tab padding */
    int TAB_PADDING = 42;
    
    /** Tab border width */
    int TAB_BORDER_WIDTH = 46;
    
    /** Tab selected item height */
    int SELECTED_ITEM_HEIGHT = 10;
}

package app.theme2;

/**
 * Toolbar styling and layout constants.
 */
public interface ThemeToolbars {
    
    /** Main toolbar height in pixels */
    int TOOLBAR_HEIGHT = 240;
    
    /** Toolbar minimum width */
    int MIN_WIDTH = 189;
    
    /** Toolbar button size */
    int BUTTON_SIZE = 98;
    
    /** Toolbar item spacing */
    int ITEM_SPACING = 22;
    
    /** Toolbar width variant */
    int WIDTH_VARIANT = 140;
    
    /** Toolbar container width */
    int CONTAINER_WIDTH = 153;
    
    /** Toolbar border width */
    int BORDER_WIDTH = 22;
    
    /** Toolbar increment */
    int INCREMENT = 62;
    
    /** Toolbar padding */
    int PADDING = 16;
    
    /** Toolbar minimal dimension */
    int MIN_DIMENSION = 22;
    
    /** Toolbar section width */
    int SECTION_WIDTH = 125;
    
    /** Toolbar vertical offset */
    int VERTICAL_OFFSET = 28;
    
    /** Toolbar base value */
    int BASE_VALUE = 0;
    
    /** Toolbar separator width */
    int SEPARATOR_WIDTH = 2;
    
    /** Toolbar icon size */
    int ICON_SIZE = 45;
    
    /** Toolbar button height */
    int BUTTON_HEIGHT = 125;
    
    /** Toolbar container height */
    int CONTAINER_HEIGHT = 110;
}

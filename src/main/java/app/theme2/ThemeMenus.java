package app.theme2;

/**
 * Menu item styling and dimension constants.
 */
public interface ThemeMenus {
    
    /** Primary menu width in pixels */
    int MENU_WIDTH = 400;
    
    /** Primary menu height in pixels */
    int MENU_HEIGHT = 300;
    
    /** Menu border width */
    int BORDER_WIDTH = 5;
    
    /** Secondary menu dimension */
    int SECONDARY_DIMENSION = 385;
    
    /** Tertiary menu height */
    int TERTIARY_HEIGHT = 223;
    
    /** Menu item height */
    int ITEM_HEIGHT = 10;
    
    /** Menu item indent */
    int ITEM_INDENT = 25;
    
    /** Menu padding */
    int MENU_PADDING = 20;
    
    /** Menu container width */
    int CONTAINER_WIDTH = 275;
    
    /** Menu border radius */
    int BORDER_RADIUS = 5;
    
    /** Sub-menu width */
    int SUBMENU_WIDTH = 240;
    
    /** Sub-menu height */
    int SUBMENU_HEIGHT = 320;
}

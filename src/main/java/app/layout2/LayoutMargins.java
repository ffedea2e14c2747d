package app.layout2;

/**
 * Margin and spacing constants for layout positioning.
 * Covers component placement, separation, and border spacing.
 */
public interface LayoutMargins {
    
    /** Horizontal offset for menu button positioning */
    int MENU_BUTTON_X = 290;
    
    /** Vertical offset for menu component alignment */
    int MENU_COMPONENT_Y = 160;
    
    /** Icon/button spacing modifier */
    int ICON_SPACING = 8;
}

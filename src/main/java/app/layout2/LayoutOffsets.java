package app.layout2;

/**
 * Coordinate and offset calculation values for layout positioning.
 */
public interface LayoutOffsets {
    
    /** Base offset for menu item positioning */
    int MENU_ITEM_OFFSET = 165;
    
    /** Y-axis offset for vertical alignment */
    int VERTICAL_OFFSET = 12;
    
    /** Secondary offset value */
    int SECONDARY_OFFSET = 10;
}

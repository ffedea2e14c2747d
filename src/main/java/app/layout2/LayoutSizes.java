package app.layout2;

/**
 * Layout and sizing constants for Layout2.
 * Named constants for component dimensions, padding, and positioning.
 */
public interface LayoutSizes {
    
    /** Button height in pixels */
    int BUTTON_HEIGHT = 32;
    
    /** Panel minimum width in pixels */
    int PANEL_MIN_WIDTH = 56;
    
    /** Split pane divider size */
    int DIVIDER_SIZE = 40;
    
    /** Panel side width percentage or pixels */
    int PANEL_SIDE_WIDTH = 500;
    
    /** Spacing between elements in pixels */
    int ELEMENT_SPACING = 4;
    
    /** Label alignment offset */
    int LABEL_OFFSET = 168;
    
    /** Type label width */
    int TYPE_LABEL_WIDTH = 90;
    
    /** Type column width */
    int TYPE_COLUMN_WIDTH = 145;
    
    /** Status bar height */
    int STATUS_BAR_HEIGHT = 37;
}

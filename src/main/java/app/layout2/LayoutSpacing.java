package app.layout2;

/**
 * Spacing and gap values for layout arrangement.
 */
public interface LayoutSpacing {
    
    /** Horizontal spacing between elements */
    int HORIZONTAL_SPACING = 290;
    
    /** Vertical spacing between rows */
    int VERTICAL_SPACING = 110;
}

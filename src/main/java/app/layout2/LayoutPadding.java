package app.layout2;

/**
 * Padding values for component internal spacing.
 */
public interface LayoutPadding {
    
    /** Standard component padding in pixels */
    int COMPONENT_PADDING = 200;
}

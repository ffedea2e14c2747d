package app.theme2;

/**
 * Icon dimension and sizing constants for rendering.
 */
public interface ThemeIcons {
    
    /** Standard icon width in pixels */
    int ICON_WIDTH = 48;
    
    /** Standard icon height in pixels */
    int ICON_HEIGHT = 58;
    
    /** Large icon size for emphasis */
    int LARGE_ICON_SIZE = 340;
    
    /** Smaller icon size for secondary elements */
    int SMALL_ICON_SIZE = 80;
    
    /** Icon padding/margin value */
    int ICON_PADDING = 60;
}

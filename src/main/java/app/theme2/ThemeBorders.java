package app.theme2;

/**
 * Border styling constants for theme elements.
 */
public interface ThemeBorders {
    
    /** Primary border width in pixels */
    int BORDER_WIDTH = 264;
    
    /** Border padding/margin value */
    int BORDER_PADDING = 204;
    
    /** Border radius for rounded corners */
    int CORNER_RADIUS = 70;
}

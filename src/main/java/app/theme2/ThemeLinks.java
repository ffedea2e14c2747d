package app.theme2;

/**
 * Link styling constants.
 */
public interface ThemeLinks {
    
    /** Link width in pixels */
    int LINK_WIDTH = 280;
    
    /** Link height in pixels */
    int LINK_HEIGHT = 140;
    
    /** Link underline width */
    int UNDERLINE_WIDTH = 280;
}

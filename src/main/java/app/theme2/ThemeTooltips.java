package app.theme2;

/**
 * Tooltip styling constants.
 */
public interface ThemeTooltips {
    
    /** Tooltip width in pixels */
    int TOOLTIP_WIDTH = 215;
    
    /** Tooltip height in pixels */
    int TOOLTIP_HEIGHT = 208;
    
    /** Tooltip padding */
    int TOOLTIP_PADDING = 70;
}

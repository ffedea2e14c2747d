package app.theme2;

/**
 * UI accent element configuration (accent buttons, highlights).
 */
public interface ThemeAccents {
    
    /** Accent button width in pixels */
    int ACCENT_BUTTON_WIDTH = 210;
    
    /** Accent element offset in Y axis */
    int ACCENT_OFFSET_Y = 120;
    
    /** Highlight element dimension */
    int HIGHLIGHT_SIZE = 160;
}

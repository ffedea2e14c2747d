package app.theme2;

/**
 * Dialog styling and positioning constants.
 */
public interface ThemeDialogs {
    
    /** Dialog width in pixels */
    int DIALOG_WIDTH = 210;
    
    /** Dialog height in pixels */
    int DIALOG_HEIGHT = 120;
    
    /** Dialog title height */
    int TITLE_HEIGHT = 174;
    
    /** Dialog content area height */
    int CONTENT_HEIGHT = 120;
    
    /** Dialog button width */
    int BUTTON_WIDTH = 85;
    
    /** Dialog button height */
    int BUTTON_HEIGHT = 60;
}

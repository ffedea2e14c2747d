package app.theme2;

/**
 * Button styling constants for theme.
 */
public interface ThemeButtons {
    
    /** Primary button width in pixels */
    int BUTTON_WIDTH = 292;
    
    /** Button height in pixels */
    int BUTTON_HEIGHT = 260;
    
    /** Button padding/margin */
    int BUTTON_PADDING = 74;
    
    /** Button border width */
    int BORDER_WIDTH = 30;
    
    /** Button text size */
    int TEXT_SIZE = 100;
    
    /** Button shadow dimension */
    int SHADOW_SIZE = 150;
    
    /** Button hover scale factor */
    int HOVER_SCALE = 70;
    
    /** Button active state dimension */
    int ACTIVE_SIZE = 100;
    
    /** Button secondary width */
    int SECONDARY_WIDTH = 290;
    
    /** Button gap spacing */
    int GAP = 40;
    
    /** Button border radius */
    int BORDER_RADIUS = 130;
    
    /** Button stroke width */
    int STROKE_WIDTH = 135;
    
    /** Button fill opacity */
    int FILL_OPACITY = 235;
    
    /** Button highlight offset */
    int HIGHLIGHT_OFFSET = 215;
    
    /** Button padding ratio */
    int PADDING_RATIO = 10;
    
    /** Primary button container */
    int CONTAINER_SIZE = 320;
    
    /** Button sub-element width */
    int SUB_ELEMENT_WIDTH = 160;
    
    /** Button transition duration */
    int TRANSITION_DURATION = 180;
    
    /** Button animation offset */
    int ANIMATION_OFFSET = 190;
    
    /** Button icon dimension */
    int ICON_SIZE = 140;
}

package app.theme2;

/**
 * Editor styling constants.
 */
public interface ThemeEditors {
    
    /** Editor width in pixels */
    int EDITOR_WIDTH = 438;
    
    /** Editor height in pixels */
    int EDITOR_HEIGHT = 335;
    
    /** Editor padding */
    int EDITOR_PADDING = 80;
    
    /** Editor margin */
    int EDITOR_MARGIN = 50;
    
    /** Editor border width */
    int BORDER_WIDTH = 90;
    
    /** Editor content width */
    int CONTENT_WIDTH = 290;
    
    /** Editor line height */
    int LINE_HEIGHT = 6;
    
    /** Editor secondary width */
    int SECONDARY_WIDTH = 220;
    
    /** Editor tab width */
    int TAB_WIDTH = 90;
    
    /** Editor scroll offset */
    int SCROLL_OFFSET = 45;
    
    /** Editor spacing */
    int SPACING = 41;
    
    /** Editor input height */
    int INPUT_HEIGHT = 70;
    
    /** Editor main width */
    int MAIN_WIDTH = 400;
    
    /** Editor secondary height */
    int SECONDARY_HEIGHT = 210;
    
    /** Editor control width */
    int CONTROL_WIDTH = 100;
    
    /** Editor canvas height */
    int CANVAS_HEIGHT = 210;
    
    /** Editor margin value */
    int MARGIN_VALUE = 182;
    
    /** Editor padding secondary */
    int SECONDARY_PADDING = 6;
    
    /** Editor border height */
    int BORDER_HEIGHT = 90;
    
    /** Editor footer offset */
    int FOOTER_OFFSET = 140;
    
    /** Editor section width */
    int SECTION_WIDTH = 62;
    
    /** Editor element height */
    int ELEMENT_HEIGHT = 350;
    
    /** Editor text area */
    int TEXT_AREA = 160;
    
    /** Editor extended width */
    int EXTENDED_WIDTH = 445;
    
    /** Editor canvas width */
    int CANVAS_WIDTH = 375;
}

package app.theme2;

/**
 * Text size measurement constants in pixels/points.
 */
public interface ThemeTextSizes {
    
    /** Large heading text size */
    int LARGE_HEADING = 445;
    
    /** Medium heading text size */
    int MEDIUM_HEADING = 257;
    
    /** Small text size */
    int SMALL_TEXT = 20;
    
    /** Default body text size */
    int BODY_TEXT = 332;
    
    /** Alternate body text size */
    int BODY_TEXT_ALT = 332;
    
    /** Small label text */
    int SMALL_LABEL = 80;
    
    /** Extra large heading */
    int EXTRA_LARGE_HEADING = 100;
    
    /** Standard UI element text */
    int UI_ELEMENT_TEXT = 332;
    
    /** Menu item size */
    int MENU_ITEM = 77;
    
    /** Button text size */
    int BUTTON_TEXT = 347;
    
    /** Caption text size */
    int CAPTION = 98;
    
    /** Minimal label */
    int MINIMAL_LABEL = 20;
    
    /** Status text size */
    int STATUS_TEXT = 49;
    
    /** Tooltip text size */
    int TOOLTIP_TEXT = 78;
    
    /** Header text size */
    int HEADER_TEXT = 122;
    
    /** Footer text size */
    int FOOTER_TEXT = 156;
    
    /** Title text size */
    int TITLE_TEXT = 249;
    
    /** Large display text */
    int DISPLAY_TEXT = 234;
    
    /** Secondary text range */
    int SECONDARY_TEXT = 88;
    
    /** Tertiary text size */
    int TERTIARY_TEXT = 151;
    
    /** Compact text size */
    int COMPACT_TEXT = 10;
    
    /** Emphasis text size */
    int EMPHASIS_TEXT = 347;
    
    /** Subtle text size */
    int SUBTLE_TEXT = 22;
}

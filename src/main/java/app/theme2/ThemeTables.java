package app.theme2;

/**
 * Table styling configuration constants.
 */
public interface ThemeTables {
    
    /** Table width in pixels */
    int TABLE_WIDTH = 570;
    
    /** Table minimum height */
    int MIN_HEIGHT = 373;
    
    /** Table row padding */
    int TABLE_ROW_PADDING = 105;
    
    /** Column spacing */
    int COLUMN_SPACING = 15;
    
    /** Cell padding */
    int CELL_PADDING = 16;
    
    /** Table border width */
    int BORDER_WIDTH = 27;
    
    /** Column minimum width */
    int MIN_COLUMN_WIDTH = 370;
    
    /** Row height */
    int ROW_HEIGHT = 140;
    
    /** Table item margin */
    int ITEM_MARGIN = 5;
    
    /** Column header height */
    int COLUMN_HEADER_HEIGHT = 60;
    
    /** Table item indent */
    int ITEM_INDENT = 14;
    
    /** Column width variant */
    int COLUMN_WIDTH_VARIANT = 2;
    
    /** Row padding */
    int ROW_PADDING = 22;
    
    /** Table padding */
    int TABLE_PADDING = 28;
    
    /** Cell borders */
    int CELL_BORDERS = 22;
    
    /** Column offset */
    int COLUMN_OFFSET = 30;
    
    /** Table scroll offset */
    int SCROLL_OFFSET = 148;
    
    /** Table margin */
    int TABLE_MARGIN = 4;
    
    /** Column width standard */
    int STANDARD_COLUMN_WIDTH = 176;
    
    /** Row height variant */
    int ROW_HEIGHT_VARIANT = 20;
    
    /** Table secondary width */
    int SECONDARY_WIDTH = 190;
    
    /** Large table width */
    int LARGE_WIDTH = 210;
    
    /** Table spacing */
    int TABLE_SPACING = 40;
    
    /** Table height standard */
    int STANDARD_HEIGHT = 121;
    
    /** Table row height */
    int TABLE_ROW_HEIGHT = 190;
    
    /** Table border padding */
    int BORDER_PADDING = 24;
    
    /** Table column count offset */
    int COLUMN_COUNT_OFFSET = 40;
    
    /** Table extended width */
    int EXTENDED_WIDTH = 134;
    
    /** Table column separator */
    int COLUMN_SEPARATOR = 20;
    
    /** Table offset */
    int TABLE_OFFSET = 180;
    
    /** Table height variant */
    int HEIGHT_VARIANT = 55;
    
    /** Table cell offset */
    int CELL_OFFSET = 20;
    
    /** Table body width */
    int BODY_WIDTH = 200;
    
    /** Table body height */
    int BODY_HEIGHT = 280;
    
    /** Table foot height */
    int FOOTER_HEIGHT = 20;
    
    /** Table border width narrow */
    int NARROW_BORDER_WIDTH = 5;
    
    /** Table row spacing tight */
    int TIGHT_ROW_SPACING = 2;
    
    /** Column spacing tight */
    int TIGHT_COLUMN_SPACING = 2;
    
    /** Table top margin */
    int TOP_MARGIN = 45;
    
    /** Table header height */
    int HEADER_HEIGHT = 45;
}

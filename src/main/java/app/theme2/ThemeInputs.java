package app.theme2;

/**
 * Input field styling constants.
 */
public interface ThemeInputs {
    
    /** Input field width in pixels */
    int INPUT_WIDTH = 200;
    
    /** Input field height in pixels */
    int INPUT_HEIGHT = 130;
    
    /** Input field padding */
    int INPUT_PADDING = 10;
    
    /** Input label width */
    int LABEL_WIDTH = 60;
    
    /** Input field dimension */
    int FIELD_DIMENSION = 100;
    
    /** Input outline thickness */
    int OUTLINE_THICKNESS = 80;
    
    /** Input secondary dimension */
    int SECONDARY_DIMENSION = 20;
    
    /** Input text indent */
    int TEXT_INDENT = 30;
    
    /** Input field width variant */
    int WIDTH_VARIANT = 100;
    
    /** Input field secondary height */
    int SECONDARY_HEIGHT = 120;
}

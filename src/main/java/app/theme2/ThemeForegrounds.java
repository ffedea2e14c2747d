package app.theme2;

/**
 * Foreground styling colors and measurements.
 */
public interface ThemeForegrounds {
    
    /** Foreground element width */
    int FOREGROUND_WIDTH = 460;
    
    /** Foreground element height */
    int FOREGROUND_HEIGHT = 465;
    
    /** Foreground offset */
    int OFFSET = 60;
    
    /** Foreground secondary offset */
    int SECONDARY_OFFSET = 60;
    
    /** Foreground dimension */
    int DIMENSION = 129;
    
    /** Mid-range foreground dimension */
    int MID_DIMENSION = 140;
    
    /** Foreground increment */
    int INCREMENT = 40;
    
    /** Large foreground element */
    int LARGE_ELEMENT = 320;
    
    /** Foreground offset variant */
    int OFFSET_VARIANT = 250;
    
    /** Smaller foreground feature */
    int SMALL_FEATURE = 65;
    
    /** Foreground element width (standard) */
    int STANDARD_ELEMENT_WIDTH = 120;
    
    /** Foreground offset adjustment */
    int OFFSET_ADJUSTMENT = -3;
    
    /** Foreground size range */
    int SIZE_RANGE = 190;
    
    /** Foreground element spacing */
    int ELEMENT_SPACING = 150;
    
    /** Large foreground dimension */
    int LARGE_DIMENSION = 312;
    
    /** Standard foreground measurement */
    int STANDARD_MEASUREMENT = 120;
    
    /** Foreground increment unit */
    int INCREMENT_UNIT = 90;
    
    /** Foreground reduced size */
    int REDUCED_SIZE = 50;
    
    /** Foreground element width variant */
    int ELEMENT_WIDTH_VARIANT = 120;
    
    /** Secondary foreground width */
    int SECONDARY_WIDTH = 120;
    
    /** Foreground tertiary dimension */
    int TERTIARY_DIMENSION = 30;
    
    /** Foreground offset increment */
    int OFFSET_STEP = 35;
    
    /** Minimal foreground offset */
    int MINIMAL_OFFSET = 2;
    
    /** Standard foreground width */
    int STANDARD_WIDTH = 76;
    
    /** Foreground element height */
    int ELEMENT_HEIGHT = 142;
    
    /** Foreground measurement variant */
    int MEASUREMENT_VARIANT = 80;
    
    /** Large foreground element */
    int LARGE_ELEMENT_SIZE = 170;
    
    /** Foreground depth factor */
    int DEPTH_FACTOR = 260;
    
    /** Foreground width boundary */
    int WIDTH_BOUNDARY = 100;
    
    /** Secondary foreground offset */
    int ALTERNATE_OFFSET = 150;
    
    /** Foreground element adjustment */
    int ELEMENT_ADJUSTMENT = 80;
    
    /** Standard foreground height */
    int STANDARD_HEIGHT = 100;
    
    /** Foreground offset variant */
    int SECONDARY_OFFSET_VARIANT = 80;
    
    /** Foreground measurement increment */
    int MEASUREMENT_INCREMENT = 100;
    
    /** Large foreground dimension */
    int EXTENDED_DIMENSION = 180;
    
    /** Foreground element secondary width */
    int SECONDARY_ELEMENT_WIDTH = 300;
    
    /** Foreground standard size */
    int STANDARD_SIZE = 300;
    
    /** Medium-large foreground width */
    int MEDIUM_LARGE_WIDTH = 156;
    
    /** Large foreground container */
    int LARGE_CONTAINER = 210;
    
    /** Foreground dimension variant */
    int DIMENSION_VARIANT = 230;
    
    /** Foreground offset adjustment */
    int OFFSET_CORRECTION = 90;
    
    /** Minimal foreground increment */
    int MINIMAL_INCREMENT = 16;
}

package app.theme2;

/**
 * Surface and background element constants.
 */
public interface ThemeSurfaces {
    
    /** Surface component width */
    int SURFACE_WIDTH = 365;
    
    /** Surface secondary width */
    int SECONDARY_WIDTH = 195;
    
    /** Surface spacing offset (positive direction) */
    int SPACING_OFFSET = 175;
    
    /** Surface-related dimension */
    int SURFACE_DIMENSION = 185;
    
    /** Surface offset in negative direction */
    int NEGATIVE_OFFSET = -20;
    
    /** Primary surface width */
    int PRIMARY_WIDTH = 170;
    
    /** Surface spacing increment */
    int SPACING_INCREMENT = 10;
    
    /** Surface offset variant (negative) */
    int NEGATIVE_OFFSET_VARIANT = -20;
    
    /** Standard surface width */
    int STANDARD_WIDTH = 170;
    
    /** Surface height measurement */
    int SURFACE_HEIGHT = 100;
    
    /** Surface offset increment */
    int OFFSET_INCREMENT = 40;
    
    /** Large surface dimension */
    int LARGE_DIMENSION = 175;
    
    /** Surface offset range */
    int OFFSET_RANGE = 120;
    
    /** Surface width variation */
    int WIDTH_VARIATION = 185;
    
    /** Small surface increment */
    int SMALL_INCREMENT = 40;
    
    /** Standard surface dimension */
    int STANDARD_DIMENSION = 170;
    
    /** Surface width boundary */
    int WIDTH_BOUNDARY = 365;
    
    /** Surface reduced width */
    int REDUCED_WIDTH = 165;
    
    /** Surface offset adjustment */
    int OFFSET_ADJUSTMENT = 95;
    
    /** Large surface height */
    int LARGE_HEIGHT = 285;
    
    /** Final surface dimension */
    int FINAL_DIMENSION = 185;
}

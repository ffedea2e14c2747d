package app.theme2;

/**
 * Background styling colors and gradients.
 */
public interface ThemeBackgrounds {
    
    /** Background width in pixels */
    int BACKGROUND_WIDTH = 260;
    
    /** Background height in pixels */
    int BACKGROUND_HEIGHT = 130;
    
    /** Secondary background width */
    int SECONDARY_WIDTH = 260;
    
    /** Secondary background height */
    int SECONDARY_HEIGHT = 145;
    
    /** Background secondary dimension */
    int SECONDARY_DIMENSION = 270;
    
    /** Background offset value */
    int OFFSET = 101;
    
    /** Background size variation */
    int SIZE_VARIATION = 352;
    
    /** Background intensity setting */
    int INTENSITY = 255;
    
    /** Background gradient endpoint */
    int GRADIENT_END = 255;
    
    /** Background color depth */
    int COLOR_DEPTH = 215;
    
    /** Alternative background dimension */
    int ALT_DIMENSION = 280;
    
    /** Background offset increment */
    int OFFSET_INCREMENT = 280;
}

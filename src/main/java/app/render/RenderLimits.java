package app.render;

/**
 * Rendering limit and constraint values.
 */
public interface RenderLimits {
    
    /** Line thickness or stroke width in pixels */
    int STROKE_WIDTH = 5;
    
    /** Larger size threshold or maximum dimension */
    int MAX_DIMENSION = 180;
    
    /** Minimal offset or padding value */
    int MIN_OFFSET = 10;
    
    /** Extended dimension or coordinate range */
    int COORDINATE_RANGE = 260;
    
    /** Large dimension boundary */
    int LARGE_BOUNDARY = 270;
}

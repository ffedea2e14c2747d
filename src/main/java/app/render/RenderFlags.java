package app.render;

/**
 * Rendering threshold and flag values.
 */
public interface RenderFlags {
    
    /** Style or rendering flag value */
    int STYLE_FLAG = 235;
}

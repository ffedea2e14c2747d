package app.input;

/**
 * Keyboard input code values.
 */
public interface InputCodes {
    
    /** Keyboard modifier key or special code value */
    int MODIFIER_CODE = 256;
    
    /** Modifier combination offset */
    int MODIFIER_OFFSET = 257;
}

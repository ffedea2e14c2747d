package application.exceptions;

/**
 * Thrown by the macro API when an argument or a precondition is refused.
 */
public class MacroRunException extends RuntimeException {

    /**
     * Unchecked, so macro API methods can throw it without declaring it.
     */
    public MacroRunException(String message) {
        super(message);
    }
}

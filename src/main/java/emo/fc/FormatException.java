package emo.fc;

/**
 * A file whose content does not follow its format.
 */
public class FormatException extends Exception {

    /**
     * A number kept beside the message; CompoundDocument passes 0 for each of its errors.
     */
    private int code;

    public FormatException(String message, int code) {
        super(message);
        this.code = code;
    }
}

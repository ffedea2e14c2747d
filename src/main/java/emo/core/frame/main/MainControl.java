package emo.core.frame.main;

/**
 * The control of the main frame that new documents are created in.
 */
public class MainControl {

    private static final MainControl current = new MainControl();

    /**
     * There is one instance, made when the class loads; every call returns it.
     */
    public static MainControl getCurrent() {
        return current;
    }
}

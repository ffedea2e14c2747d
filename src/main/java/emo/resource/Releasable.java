package emo.resource;

/**
 * An empty class whose dispose does nothing.
 */
public class Releasable {

    /**
     * Deliberately empty; ResourceHolder still calls it on dispose.
     */
    public void dispose() {
    }
}

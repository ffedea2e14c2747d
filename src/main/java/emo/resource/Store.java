package emo.resource;

/**
 * A resource of ResourceHolder that holds nothing of its own; dispose does nothing.
 */
public class Store {

    /**
     * Nothing is held, so repeated calls do nothing.
     */
    public void dispose() {
    }
}

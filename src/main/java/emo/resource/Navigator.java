package emo.resource;

/**
 * Moves through the content of its owner; closing or disposing it lets go of the owner.
 */
public class Navigator {
    protected Object owner;

    public Navigator(Object owner) {
        this.owner = owner;
    }

    /**
     * close and dispose do the same, and either can be called repeatedly.
     */
    public void close() {
        owner = null;
    }

    public void dispose() {
        owner = null;
    }
}

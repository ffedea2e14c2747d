package emo.text.core;

/**
 * Something that lets go of what it holds when disposed.
 */
public interface Disposable {

    /**
     * Releases what the object holds; each implementation decides whether repeat calls are
     * allowed.
     */
    void dispose();
}

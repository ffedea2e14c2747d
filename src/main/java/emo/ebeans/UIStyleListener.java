package emo.ebeans;

/**
 * Told by Theme when the UI style changes.
 */
public interface UIStyleListener {
    /**
     * Implementations bring what they draw into line with the new style here.
     */
    void updateUIStyle();
}

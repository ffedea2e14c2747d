package emo.common;

/**
 * Content that names its own menu entries.
 */
public interface LabelSource {

    /**
     * The label shown for the entry at index.
     */
    String getText(int index);
}

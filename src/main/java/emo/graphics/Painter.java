package emo.graphics;

/**
 * What a view's tool paints onto the selected objects when it is applied.
 */
public interface Painter {

    /**
     * Called when the tool is applied, on the current selection.
     */
    void apply();
}

package emo.sketchapp.editor2;

/**
 * A sketch item under the pointer, with the model it shows.
 */
public interface SketchItem {

    /**
     * The model the item under the pointer shows.
     */
    StyledObject getModel();
}

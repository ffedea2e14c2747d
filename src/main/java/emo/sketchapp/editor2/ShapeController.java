package emo.sketchapp.editor2;

/**
 * The controller of a selected sketch shape.
 */
public interface ShapeController {

    /**
     * The model the selected shape is drawn from.
     */
    StyledObject getModel();
}

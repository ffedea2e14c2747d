package emo.sketchapp.isketch;

/**
 * An element of the sketch view: the view of one sketch object that can be selected.
 */
public interface ISketchElement {
}

package emo.sketchapp.isketch;

/**
 * A sketch model object (a point, line, shape or group of the sketch).
 */
public interface ISketchObj {
}

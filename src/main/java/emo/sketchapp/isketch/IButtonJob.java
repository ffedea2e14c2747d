package emo.sketchapp.isketch;

/**
 * A job run by an action button of the sketch (a move, show or hide of objects).
 */
public interface IButtonJob {
}

package emo.sketchapp.editor2;

/**
 * The sketch as its page view and tools reach it: the controllers of its objects, its editor
 * and its document.
 */
public interface SketchView {
}

package emo.sketchapp.editor2;

public interface SketchElement {
}

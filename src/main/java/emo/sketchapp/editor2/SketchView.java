package emo.sketchapp.editor2;

public class SketchView {
}

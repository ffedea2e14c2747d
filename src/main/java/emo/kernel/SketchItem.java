package emo.kernel;

public interface SketchItem {
}

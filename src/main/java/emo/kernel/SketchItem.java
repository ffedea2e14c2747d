package emo.kernel;

/**
 * A sketch object as the document keeps it (points, lines, shapes).
 */
public interface SketchItem {
}

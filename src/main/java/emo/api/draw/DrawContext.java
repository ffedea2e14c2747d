package emo.api.draw;

/**
 * The drawing context of a view: the drawing layer that graphics are drawn on.
 */
public interface DrawContext {
}

package emo.sketchapp.dlg.attribute.attr;

/**
 * The animation settings of an object, as the animation lists hold them.
 */
public interface AniInfo {
}

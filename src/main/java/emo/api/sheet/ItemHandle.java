package emo.api.sheet;

/**
 * A page or layout of a slide sheet as the macro API sees it.
 */
public interface ItemHandle {
}

package emo.macro.model;

/**
 * The model that an indexed event points into.
 */
public interface ModelRef {
}

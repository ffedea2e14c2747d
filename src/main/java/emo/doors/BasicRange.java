package emo.doors;

/**
 * A rectangular range of cells.
 */
public interface BasicRange {
}

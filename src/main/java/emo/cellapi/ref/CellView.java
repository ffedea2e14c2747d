package emo.cellapi.ref;

/**
 * The view handle of a command cell.
 */
public interface CellView {
}

package emo.cellapi.ref;

/**
 * Creates and finds command cells.
 */
public interface CellFactory {
}

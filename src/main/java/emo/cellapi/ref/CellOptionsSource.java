package emo.cellapi.ref;

/**
 * The options of a command cell context.
 */
public interface CellOptionsSource {
}

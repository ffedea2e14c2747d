package emo.cellapi.ref;

/**
 * A property of a command cell.
 */
public interface CellProperty {
}

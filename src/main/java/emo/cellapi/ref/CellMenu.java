package emo.cellapi.ref;

/**
 * The sub menu of a menu command.
 */
public interface CellMenu {
}

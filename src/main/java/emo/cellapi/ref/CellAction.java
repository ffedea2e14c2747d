package emo.cellapi.ref;

/**
 * A menu command addressed by column, row and bit.
 */
public interface CellAction {
}

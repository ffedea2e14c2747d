package emo.api.table;

/**
 * The content at a position of the table view: a body, a header or footer cell, a note, a comment or a shape.
 */
public interface CellContent {
}

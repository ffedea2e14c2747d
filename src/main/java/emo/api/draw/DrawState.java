package emo.api.draw;

/**
 * The drawing layer of a table as the table API hands it out.
 */
public interface DrawState {
}

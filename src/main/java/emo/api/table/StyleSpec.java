package emo.api.table;

/**
 * A table style, as the table API hands it out.
 */
public interface StyleSpec {
}

package emo.core.layout;

/**
 * The state of the row being filled while a line is laid out.
 */
public class RowContext {
}

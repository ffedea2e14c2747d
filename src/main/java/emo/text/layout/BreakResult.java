package emo.text.layout;

/**
 * Where a block can be broken across lines.
 */
public class BreakResult {
}

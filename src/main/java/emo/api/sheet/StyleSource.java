package emo.api.sheet;

/**
 * The styles of the pages of a slide sheet.
 */
public interface StyleSource {
}

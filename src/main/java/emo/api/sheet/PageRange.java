package emo.api.sheet;

/**
 * A selection of pages of a slide sheet.
 */
public interface PageRange {
}

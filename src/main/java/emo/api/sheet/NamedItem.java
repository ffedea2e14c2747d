package emo.api.sheet;

/**
 * A named layout of a slide sheet.
 */
public interface NamedItem {
}

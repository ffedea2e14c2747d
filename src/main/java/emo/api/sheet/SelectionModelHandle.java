package emo.api.sheet;

/**
 * The selection of the view of a slide sheet.
 */
public interface SelectionModelHandle {
}

package emo.api.sheet;

/**
 * The control of a slide sheet: its pages, layouts and show settings.
 */
public interface SheetControl {
}

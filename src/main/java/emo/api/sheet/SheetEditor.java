package emo.api.sheet;

/**
 * The editing of a slide sheet: its page size, orientation and named layouts.
 */
public interface SheetEditor {
}

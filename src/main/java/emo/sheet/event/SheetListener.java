package emo.sheet.event;

/**
 * Told of the changes of a sheet (pages added, removed or selected, layouts changed).
 */
public interface SheetListener {

    /**
     * Each change of the sheet comes in as an event that says what changed.
     */
    void sheetChanged(SheetEvent event);
}

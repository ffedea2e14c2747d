package emo.draw.model;

import emo.model.ShapeDataTable;

/**
 * The styles that a gallery item applies where it is inserted, taken from the shape table it is
 * attached to.
 */
public class StyleAssistant {

    private ShapeDataTable table;

    public void attach(ShapeDataTable table) {
        this.table = table;
    }

    /** The style at index: the table's value after this assistant, or null. */
    public Object getStyle(int index) {
        if (table == null)
            return null;
        Object[] values = table.getValues();
        // Example: index 0 reads values[1]; an index at or past the last value gives null.
        return index + 1 < values.length ? values[index + 1] : null;
    }
}

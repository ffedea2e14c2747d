package emo.assist.group;

import emo.model.ShapeDataTable;

import java.util.ArrayList;

/**
 * Several shape tables copied together as one clipboard item.
 */
public class AssistantGroup {

    private ArrayList<ShapeDataTable> entries = new ArrayList<ShapeDataTable>();

    /** The table at index, or null. */
    public ShapeDataTable getEntry(int index) {
        // Only indexes past the end give null; a negative index still throws.
        return index < entries.size() ? entries.get(index) : null;
    }
}

package emo.sheet.control;

import emo.api.sheet.SheetState;

import java.util.ArrayList;

/**
 * The saved custom shows of a sheet, in show order.
 */
public class SheetStateList implements SheetState {

    private final ArrayList<SheetStateEntry> entries = new ArrayList<SheetStateEntry>();

    public void insert(SheetStateEntry entry, int index) {
        entries.add(index, entry);
    }

    public SheetStateEntry get(int index) {
        return entries.get(index);
    }

    public int size() {
        return entries.size();
    }
}

package emo.sheet.event;

import emo.sheet.data.Sheet;
import emo.sheet.view.UpdateScope;

/**
 * A change of a sheet: its type (103 page added, 104 pages removed, 105 page focused, 110
 * layouts changed, 101 layout applied, 113 style, 114 colour scheme, 125 page size), the page
 * indexes it concerns and the views it updates.
 */
public class SheetEvent {

    private final Sheet sheet;
    private final int type;
    /**
     * null until setIndexes; scope is likewise null until setScope.
     */
    private int[] indexes;
    private UpdateScope scope;

    /**
     * The type is fixed at construction. The indexes and scope can be set later.
     */
    public SheetEvent(Sheet sheet, int type) {
        this.sheet = sheet;
        this.type = type;
    }

    public Sheet getSheet() {
        return sheet;
    }

    public int getType() {
        return type;
    }

    public int[] getIndexes() {
        return indexes;
    }

    public void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }

    public UpdateScope getScope() {
        return scope;
    }

    public void setScope(UpdateScope scope) {
        this.scope = scope;
    }
}

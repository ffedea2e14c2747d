package emo.app;

import emo.common.BarKey;
import emo.ss.model.AttributeStore;

/**
 * The workspace of the open workbooks and documents.
 */
public class Workspace {
    private static final Workspace instance = new Workspace();

    /** The objects selected in the form being designed. */
    public static class SelectionModel {
        /**
         * Starts as an empty array, not null; the setter stores the array it is given, null
         * included.
         */
        private Object[] selected = new Object[0];

        public Object[] getSelectedObjects() {
            return selected;
        }

        public void setSelectedObjects(Object[] selected) {
            this.selected = selected;
        }
    }

    private final SelectionModel selectionModel = new SelectionModel();

    public static Workspace getInstance() {
        return instance;
    }

    public SelectionModel getSelectionModel() {
        return selectionModel;
    }

    /** The book of the active document: null when none is open or it is no workbook. */
    public AttributeStore getWorkbook() {
        BarKey bar = AppContext.getBar();
        return bar != null ? bar.getAttributes() : null;
    }

    /** The key of the open document at index (in the order AppContext.getAll gives them). */
    public BarKey getRoot(int index) {
        // The list is rebuilt on every call; an index outside it throws
        // ArrayIndexOutOfBoundsException.
        return (BarKey) AppContext.getAll().get(index);
    }
}

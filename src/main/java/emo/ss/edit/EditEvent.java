package emo.ss.edit;

import emo.graphics.arrow.ViewHolder;

import javax.swing.JComponent;

/**
 * The editing component of a sheet: it holds the drawing objects of the sheet and their
 * selection, and an edit in progress that is finished on request.
 */
public class EditEvent extends JComponent {

    private static final long serialVersionUID = 1L;

    /** A group of drawing objects edited inside the sheet: its members and their selection. */
    public static class EditingGroup {
        /**
         * Each group has its own selection, apart from the sheet's selection model.
         */
        private final ViewHolder groupSelection = new ViewHolder();

        public ViewHolder getGroupSelection() {
            return groupSelection;
        }
    }

    private final ViewHolder selectionModel;
    private EditingGroup editingGroup;
    private boolean editing;

    public EditEvent(ViewHolder selectionModel) {
        this.selectionModel = selectionModel;
    }

    /** The group being edited inside the sheet, or null when none is. */
    public EditingGroup getEditingGroup() {
        return editingGroup;
    }

    public ViewHolder getSelectionModel() {
        return selectionModel;
    }

    public void finishEditing() {
        // Clears the in-progress flag only; the selection and the editing group stay as they are.
        editing = false;
    }
}

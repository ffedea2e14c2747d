package emo.ss.edit;

import emo.graphics.arrow.ViewHolder;

import javax.swing.JComponent;

/**
 * The editing component of a sheet: it holds the drawing objects of the sheet and their
 * selection, and an edit in progress that is finished on request.
 */
public class EditEvent extends JComponent {

    private static final long serialVersionUID = 1L;

    private final ViewHolder selectionModel;
    private boolean editing;

    public EditEvent(ViewHolder selectionModel) {
        this.selectionModel = selectionModel;
    }

    public ViewHolder getSelectionModel() {
        return selectionModel;
    }

    public void finishEditing() {
        editing = false;
    }
}

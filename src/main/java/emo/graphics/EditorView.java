package emo.graphics;

import emo.graphics.arrow.ViewHolder;

/**
 * The editor of one view: the view holder it edits, and whether it is editing and read-only.
 */
public class EditorView {

    private ViewHolder viewHolder;
    private boolean editing;
    private boolean readOnly;

    /**
     * Starts out not editing. Read-only is fixed for the editor's life; only editing can change.
     */
    public EditorView(ViewHolder viewHolder, boolean readOnly) {
        this.viewHolder = viewHolder;
        this.readOnly = readOnly;
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}

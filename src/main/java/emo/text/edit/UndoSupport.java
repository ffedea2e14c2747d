package emo.text.edit;

import emo.doc.action.Edit;

import java.util.ArrayList;

/**
 * The undo history of a document: the edits in the order they were made and the place of the
 * next undo. A new edit drops the edits that were undone before it.
 */
public class UndoSupport {

    /** An open group that takes in the next edit recorded, or null. */
    protected Object pendingGroup;

    private final ArrayList<Edit> edits = new ArrayList<Edit>();
    private int next;

    public void addEdit(Edit edit) {
        while (edits.size() > next) {
            edits.remove(edits.size() - 1).die();
        }
        edits.add(edit);
        next = edits.size();
    }

    public void undo() {
        if (next > 0) {
            edits.get(--next).undo();
        }
    }

    public void redo() {
        if (next < edits.size()) {
            edits.get(next++).redo();
        }
    }
}

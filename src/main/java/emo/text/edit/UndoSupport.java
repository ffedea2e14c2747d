package emo.text.edit;

import emo.doc.action.Edit;
import emo.doc.undo.CompoundEditAction;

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
    private CompoundEditAction group;

    /**
     * From now on the edits go into one group instead of the history, until endGroup.
     */
    public void beginGroup(int kind) {
        // Groups do not nest: a second call before endGroup replaces the open group and drops its
        // edits.
        group = new CompoundEditAction();
    }

    /**
     * Closes the group and hands it out (the caller records it); null when none was begun.
     */
    public CompoundEditAction endGroup(int kind) {
        CompoundEditAction g = group;
        group = null;
        if (g != null) {
            // The closed group is not added to the history here; the caller must record it.
            g.end();
        }
        return g;
    }

    public void addEdit(Edit edit) {
        if (group != null) {
            group.addEdit(edit);
            return;
        }
        // A new edit discards every undone edit after next, calling die on each, last first, so
        // redo is then impossible.
        while (edits.size() > next) {
            edits.remove(edits.size() - 1).die();
        }
        edits.add(edit);
        next = edits.size();
    }

    /**
     * The edit being made: the last one recorded, or a new one when none is.
     */
    public Edit getCurrentEdit() {
        // With nothing to undo, an empty edit is recorded so a caller always gets one. Recording
        // it also discards any undone edits.
        if (next == 0) {
            Edit edit = new Edit();
            addEdit(edit);
            return edit;
        }
        return edits.get(next - 1);
    }

    /** Whether there is an edit to undo. */
    public boolean canGoBack() {
        return next > 0;
    }

    /** Whether there is an undone edit to redo. */
    public boolean canGoForward() {
        return next < edits.size();
    }

    public void undo() {
        if (next > 0) {
            // next counts the applied edits: undo steps back before undoing, and redo applies
            // first, then steps forward.
            edits.get(--next).undo();
        }
    }

    public void redo() {
        if (next < edits.size()) {
            edits.get(next++).redo();
        }
    }
}

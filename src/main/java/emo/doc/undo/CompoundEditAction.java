/*
 * Keeps child edits in the order they were added. The base Edit decides first whether undo or redo
 * may run, so a dead compound, or one already in the state asked for, leaves its children alone.
 */
package emo.doc.undo;

import emo.doc.action.Edit;

import java.util.ArrayList;
import java.util.List;

/**
 * 由若干编辑组成的编辑：撤销时逆序撤销各编辑，重做时顺序重做。end 之后不再接收编辑。
 */
public class CompoundEditAction extends Edit {

    private final List<Edit> edits = new ArrayList<Edit>();
    private boolean inProgress = true;

    public void addEdit(Edit edit) {
        // Null edits, and any edit added while not in progress, are dropped without notice.
        if (inProgress && edit != null) {
            edits.add(edit);
        }
    }

    public void end() {
        inProgress = false;
    }

    /** Takes edits again after end. */
    public void reopen() {
        inProgress = true;
    }

    public boolean isEmpty() {
        return edits.isEmpty();
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        // Later edits are undone first, and the children's return values are ignored.
        for (int i = edits.size() - 1; i >= 0; i--) {
            edits.get(i).undo();
        }
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        for (int i = 0; i < edits.size(); i++) {
            edits.get(i).redo();
        }
        return true;
    }
}

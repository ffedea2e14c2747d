package emo.core.undo;

import emo.doc.action.Edit;

/**
 * An undoable command on the objects of a view; after it runs the object at the selected index
 * is shown selected.
 */
public class Command extends Edit {

    /**
     * -1 until an index is set, meaning no object is chosen to show selected.
     */
    protected int selectedIndex = -1;

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Shows the state the command left; the commands on a view select and repaint.
     */
    public void updateDisplay() {
    }
}

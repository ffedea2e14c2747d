package emo.graphics.arrow;

import emo.doc.action.Edit;
import emo.graphics.objects.DrawingObject;

/**
 * The undo step of a hyperlink change on objects of a view. It is made before the change and
 * keeps the link index each object had: undo gives those back, redo the ones they had then.
 */
public class LinkUndoRecord extends Edit {

    private final DrawingObject[] objects;
    private final int[] links;

    /**
     * Must be built before the change, since it reads the link index each object has now; view and
     * kind are not kept.
     */
    public LinkUndoRecord(ViewHolder view, DrawingObject[] objects, int kind) {
        this.objects = objects;
        this.links = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            links[i] = objects[i].getLinkIndex();
        }
    }

    @Override
    public boolean undo() {
        // Links change only when the base edit allows the undo.
        if (!super.undo()) {
            return false;
        }
        swapLinks();
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        swapLinks();
        return true;
    }

    /**
     * Undo and redo share this swap: each object gets the stored index, and its current one is
     * stored for the next call. With 3 stored and 5 current, the object gets 3 and 5 is kept.
     */
    private void swapLinks() {
        for (int i = 0; i < objects.length; i++) {
            int current = objects[i].getLinkIndex();
            objects[i].setHyperlink(-1, null, 49, current, false, links[i]);
            links[i] = current;
        }
    }
}

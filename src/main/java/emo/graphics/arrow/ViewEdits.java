package emo.graphics.arrow;

import emo.doc.action.Edit;
import emo.doc.undo.CompoundEditAction;
import emo.graphics.objects.DrawingObject;

/**
 * The edits of a view's selection, recorded with the edits of its objects so that undo and redo
 * bring the selection back too.
 */
public class ViewEdits {

    /**
     * Edits that reorder objects; undo selects the objects as they were, redo as they are after.
     */
    public static class ArrangeEdit extends CompoundEditAction {

        private final ViewHolder view;
        private final DrawingObject[] before;
        private final DrawingObject[] after;

        /**
         * The arrays are kept as given: the selection before the reorder and after it.
         */
        public ArrangeEdit(ViewHolder view, DrawingObject[] before, DrawingObject[] after) {
            this.view = view;
            this.before = before;
            this.after = after;
        }

        public boolean undo() {
            // The selection is set only after the base class has undone, and only if it did.
            if (!super.undo()) {
                return false;
            }
            view.setSelectedObjects(before);
            // The whole view is repainted because the drawing order changed.
            view.repaintAll();
            return true;
        }

        public boolean redo() {
            // The selection is set only after the base class has redone, and only if it did.
            if (!super.redo()) {
                return false;
            }
            view.setSelectedObjects(after);
            view.repaintAll();
            return true;
        }
    }

    /**
     * The selection replaced: undo selects the old objects, redo the new ones.
     */
    public static class ReplaceEdit extends Edit {

        private final ViewHolder view;
        private final DrawingObject[] oldObjects;
        private final DrawingObject[] newObjects;

        public ReplaceEdit(ViewHolder view, DrawingObject[] oldObjects, DrawingObject[] newObjects) {
            this.view = view;
            this.oldObjects = oldObjects;
            this.newObjects = newObjects;
        }

        public boolean undo() {
            if (!super.undo()) {
                return false;
            }
            // No repaint: setSelectedObjects only changes the selection and the selected flags.
            view.setSelectedObjects(oldObjects);
            return true;
        }

        public boolean redo() {
            if (!super.redo()) {
                return false;
            }
            view.setSelectedObjects(newObjects);
            return true;
        }
    }

    /**
     * The object brought into view: undo and redo show the view again around it.
     */
    public static class FocusEdit extends Edit {

        private final DrawingObject object;
        private final ViewHolder view;

        public FocusEdit(DrawingObject object, ViewHolder view) {
            this.object = object;
            this.view = view;
        }

        public boolean undo() {
            if (!super.undo()) {
                return false;
            }
            // Undo repaints the whole view, redo only the object's area; a null object repaints
            // nothing.
            view.repaintAll();
            return true;
        }

        public boolean redo() {
            if (!super.redo()) {
                return false;
            }
            view.refreshView(object);
            return true;
        }
    }
}

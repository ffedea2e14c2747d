package emo.graphics.arrow;

import emo.core.undo.Command;
import emo.graphics.objects.DrawingObject;

/**
 * The commands on the objects of a view holder.
 */
public class Commands {

    /**
     * Objects inserted into a holder that held the objects before: undo takes them out again,
     * redo puts them back.
     */
    public static class InsertObject extends Command {

        private final ViewHolder holder;
        private final DrawingObject[] inserted;
        private final boolean select;

        /**
         * before is not kept; undo only detaches the inserted objects.
         */
        public InsertObject(ViewHolder holder, DrawingObject[] before, DrawingObject[] inserted, boolean select) {
            this.holder = holder;
            this.inserted = inserted;
            this.select = select;
        }

        public boolean undo() {
            if (!super.undo()) {
                return false;
            }
            // Detaching also takes them out of the selection and repaints the whole view.
            holder.detachObjects(inserted);
            return true;
        }

        public boolean redo() {
            if (!super.redo()) {
                return false;
            }
            // Each goes back on top of the drawing order, not at its old place; with select set
            // each replaces the selection, so only the last stays selected.
            for (DrawingObject o : inserted) {
                holder.addObject(o, select);
            }
            return true;
        }

        public void updateDisplay() {
            DrawingObject[] objects = holder.getObjects();
            // selectedIndex comes from Command; an index outside the holder's current objects
            // selects nothing.
            if (select && selectedIndex >= 0 && selectedIndex < objects.length) {
                holder.setSelectedObjects(objects[selectedIndex]);
            }
            holder.repaintAll();
        }
    }
}

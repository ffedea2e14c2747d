/*
 * Turns a ShapeRecorder snapshot into an undoable edit of line widths. It copies the snapshot's
 * models and values into lists of its own, paired by index. The returned edit swaps each model's
 * live line width with its stored value whenever the base Edit accepts an undo or a redo.
 */
package emo.sketchapp.geoobj;

import emo.doc.action.Edit;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.undo.ShapeRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * 由记录下的数值生成可撤销的编辑。
 */
public class EditUtil {

    /**
     * The edit swaps the recorded values with the live ones on each undo and redo, so the one
     * routine serves both.
     */
    public static Edit createEdit(ShapeRecorder snapshot, int kind) {
        final List<StyledObject> models = new ArrayList<StyledObject>(snapshot.getModels());
        final List<Double> values = new ArrayList<Double>(snapshot.getValues());
        return new Edit() {
            @Override
            public boolean undo() {
                // When the base class refuses the undo, nothing is swapped and false is passed on.
                // The redo below does the same.
                if (!super.undo()) {
                    return false;
                }
                swap();
                return true;
            }

            @Override
            public boolean redo() {
                if (!super.redo()) {
                    return false;
                }
                swap();
                return true;
            }

            private void swap() {
                // The values list must be at least as long as models. For example, a stored 2.0
                // and a live 3.5 set the model to 2.0 and keep 3.5 for the next swap.
                for (int i = 0; i < models.size(); i++) {
                    StyledObject model = models.get(i);
                    double live = model.getLineWidth();
                    model.setLineWidth(values.get(i).doubleValue());
                    values.set(i, Double.valueOf(live));
                }
            }
        };
    }
}

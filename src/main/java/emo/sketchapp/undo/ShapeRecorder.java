/*
 * Snapshots the model of each sketch element in a list, together with that model's line width, in
 * matching order, so an undo can later restore the widths.
 */
package emo.sketchapp.undo;

import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.isketch.ISketchElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 在修改之前记下一组图形的模型和数值，供撤销时使用。
 */
public class ShapeRecorder {

    private List<StyledObject> models = new ArrayList<StyledObject>();

    private List<Double> values = new ArrayList<Double>();

    public void record(List shapes) {
        // Each call builds new lists, so lists returned earlier by the getters keep the previous
        // snapshot.
        models = new ArrayList<StyledObject>();
        values = new ArrayList<Double>();
        for (int i = 0; i < shapes.size(); i++) {
            StyledObject model = ((ISketchElement) shapes.get(i)).getModel();
            models.add(model);
            values.add(Double.valueOf(model.getLineWidth()));
        }
    }

    public List<StyledObject> getModels() {
        return models;
    }

    public List<Double> getValues() {
        return values;
    }
}

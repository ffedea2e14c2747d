package emo.sketchapp.undo;

import java.util.ArrayList;
import java.util.List;

/**
 * 在修改之前记下一组图形，供撤销时使用。
 */
public class ShapeRecorder {

    private List recorded = new ArrayList();

    public void record(List shapes) {
        recorded = new ArrayList(shapes);
    }
}

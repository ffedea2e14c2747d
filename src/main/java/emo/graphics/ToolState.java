package emo.graphics;

import java.util.ArrayList;

import emo.graphics.objects.DrawingObject;

/**
 * The tool state of a view: the tool in use, the object it works on, and the selected objects.
 */
public class ToolState {

    /** A tool of a view, known by its id (1 and 7: the formula tools). */
    public interface Tool {
        int getId();
    }

    private Tool currentTool;
    /** What the tool paints on the selection when applied; null when it has nothing to paint. */
    private Painter painter;
    private Object target;
    private final ArrayList<DrawingObject> selected = new ArrayList<DrawingObject>();

    public boolean isToolActive() {
        // Active whenever a tool is set, whatever the target or painter.
        return currentTool != null;
    }

    public Painter getPainter() {
        return painter;
    }

    public Tool getCurrentTool() {
        return currentTool;
    }

    /** What the tool works on (such as the text being edited), or null. */
    public Object getTarget() {
        return target;
    }

    /** Selects or deselects an object of the view. */
    public void setSelectedObject(DrawingObject object, boolean select) {
        // Removing first keeps each object in the list once; selecting an object already there
        // moves it to the end.
        selected.remove(object);
        if (select) {
            selected.add(object);
        }
    }
}

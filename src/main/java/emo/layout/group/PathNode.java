package emo.layout.group;

import emo.doc.model.ParagraphElement;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutNode;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutParams;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

import java.util.Arrays;
import java.util.Vector;

/**
 * One region of a cell split by diagonal lines: the outline is a path of points, each with a
 * handle, and the region holds one paragraph element of the cell.
 */
public class PathNode extends LayoutNode {
    private float[] points;
    private float[] handles;
    private int fillMode;
    private int strokeMode;
    private boolean closed;
    private ParagraphElement element;

    /** pointCount is the number of points the outline starts with; setPoint grows it. */
    public PathNode(int pointCount, FormulaNode node) {
        super(node);
        this.points = new float[pointCount * 2];
        this.handles = new float[pointCount * 2];
    }

    public void setFillMode(int mode) {
        this.fillMode = mode;
    }

    public void setStrokeMode(int mode) {
        this.strokeMode = mode;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setPoint(int index, float x, float y) {
        this.points = put(this.points, index, x, y);
    }

    public void setHandle(int index, float x, float y) {
        this.handles = put(this.handles, index, x, y);
    }

    public void setElement(ParagraphElement element) {
        this.element = element;
    }

    /** The region takes the bounds of its outline as its place and size in the group. */
    public void layoutContent(DocumentEditor editor, LayoutParams params, LayoutOptions options, LayoutContext context, Vector marks, Vector range, long start, long end, long limit, short index, int flags, float node) {
        if (this.points.length == 0) {
            return;
        }
        float minX = this.points[0];
        float minY = this.points[1];
        float maxX = minX;
        float maxY = minY;
        for (int i = 2; i < this.points.length; i += 2) {
            minX = Math.min(minX, this.points[i]);
            minY = Math.min(minY, this.points[i + 1]);
            maxX = Math.max(maxX, this.points[i]);
            maxY = Math.max(maxY, this.points[i + 1]);
        }
        setLocation(minX, minY);
        this.width = maxX - minX;
        this.height = maxY - minY;
    }

    private static float[] put(float[] values, int index, float x, float y) {
        if (index * 2 + 1 >= values.length) {
            values = Arrays.copyOf(values, index * 2 + 2);
        }
        values[index * 2] = x;
        values[index * 2 + 1] = y;
        return values;
    }
}

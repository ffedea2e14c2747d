package emo.graphics.ringshape;

import emo.undo.AttributeRecord;
import emo.undo.AttributeValue;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A layout box of the formula model that holds child boxes: it is attached to its parent box,
 * sizes itself (width, ascent and descent; its height is their sum), places and paints its
 * children, and finds text offsets and their bounds in them.
 */
public abstract class LayoutBase extends LayoutBox {

    protected LayoutBase parent;

    public void attach(LayoutBox parent) {
        // The parent must be a LayoutBase or be null, or the cast throws.
        this.parent = (LayoutBase) parent;
    }

    public float getHeight() {
        // The height is computed from ascent and descent, not read from the height field of
        // LayoutBox.
        return ascent + descent;
    }

    /**
     * The distance from the top to the baseline.
     */
    public float getBaselineOffset() {
        return ascent;
    }

    public LayoutBox getChildBox(int index) {
        // The same child as getChild, typed as the plain box.
        return getChild(index);
    }

    protected abstract LayoutBase getChild(int index);

    public abstract AttributeRecord getModel();

    public void paint(Graphics2D g, Rectangle2D.Float bounds, boolean printing, int level, boolean forRendering) {
        // By default only the children are painted; a box that draws something of its own must
        // override this.
        paintChildren(g, bounds, printing, level, forRendering);
    }

    protected abstract void paintChildren(Graphics2D g, Rectangle2D.Float bounds, boolean printing, int level,
            boolean forRendering);

    /**
     * The rect moved to the child's place and sized to it.
     */
    public abstract Rectangle2D.Float getChildRect(int index, Rectangle2D.Float rect);

    /**
     * The caret bounds at the text offset.
     */
    public abstract Rectangle2D.Float getChildBounds(int offset, int pos, Rectangle2D.Float bounds);

    public abstract Rectangle2D.Float getRangeBounds(int from, int to, int count, Rectangle2D.Float bounds);

    public abstract Rectangle2D.Float getBoundsWithin(int from, int to, Rectangle2D.Float bounds, Rectangle2D.Float out);

    /**
     * The text offset at the point; path[0] receives the path id of the model it lies in.
     */
    public abstract int hitTest(float x, float y, Rectangle2D.Float rect, int[] path, int level);

    public abstract boolean handleInsert(AttributeValue value);

    public abstract boolean handleRemove(AttributeValue value);

    /**
     * A change of this box's own model changes none of its children.
     */
    public boolean handleChange(AttributeValue value) {
        // Returning false tells the parent that no new layout is needed.
        return false;
    }
}

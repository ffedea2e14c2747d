/*
 * Builds a row of layout boxes for one item's sub-items, measures the row, and then places, paints
 * and hit-tests the boxes in it. attach rebuilds the child list and calls layoutChildren, which
 * sets this box's size and fills offsetX. Offset-based queries and edits map a text offset to a
 * child index with model.getChildIndex and pass the call to that child, with its rect. Offsets
 * that fall outside every child use this box's own extent instead.
 */
package emo.graphics.ringshape;

import emo.symbol.util.ModelAccess;
import emo.undo.AttributeRecord;
import emo.undo.AttributeValue;
import emo.undo.Item;
import emo.undo.ItemGroup;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * The layout of one item. Its sub-items stand in a row on a common baseline: a sub-item with a
 * slot table (kind 98, key 536870970) as a branch, an empty one (no content, no span) as a
 * spacer, any other as a child layout of its own. An item without sub-items takes its own box
 * at its zoom.
 */
public class ChildLayout extends LayoutBase {

    Item item;
    ItemGroup model;
    private final ArrayList<LayoutBase> boxes = new ArrayList<LayoutBase>();
    /**
     * The left x of each box in boxes, relative to this box, kept parallel to boxes by
     * layoutChildren; it is read only while boxes is non-empty.
     */
    private float[] offsetX = new float[0];

    public ChildLayout(Item item) {
        this.item = item;
        // item and model are the same object; model is used only to map offsets to child indexes.
        this.model = item;
    }

    @Override
    public void attach(LayoutBox parent) {
        super.attach(parent);
        // Clearing first means a second attach rebuilds the list instead of appending to it.
        boxes.clear();
        Item[] items = item.getItems();
        for (int i = 0; items != null && i < items.length; i++) {
            LayoutBase box;
            if (ModelAccess.getAttribute(items[i], 98, 536870970) != null) {
                box = new BranchLayout(items[i]);
            } else if ((items[i].getItems() == null || items[i].getItems().length == 0)
                    && items[i].getStartOffset() == items[i].getEndOffset()) {
                box = new SpacerBox(items[i]);
            } else {
                box = new ChildLayout(items[i]);
            }
            // the box is listed before it is attached, so it finds the boxes before it.
            boxes.add(box);
            box.attach(this);
        }
        layoutChildren();
    }

    private void layoutChildren() {
        if (boxes.isEmpty()) {
            // The factor is the item's scaled value of 100 over 100: a value of 150 gives 1.5, so
            // a width of 20 becomes 30.
            float scale = item.getScaled(100) / 100f;
            width = item.width * scale;
            ascent = item.ascent * scale;
            descent = item.descent * scale;
            return;
        }
        offsetX = new float[boxes.size()];
        width = 0;
        ascent = 0;
        descent = 0;
        for (int i = 0; i < boxes.size(); i++) {
            LayoutBase box = boxes.get(i);
            // Boxes of widths 10, 5 and 8 get offsets 0, 10 and 15 and a total width of 23. Ascent
            // and descent take each box's maximum, so all the boxes share one baseline.
            offsetX[i] = width;
            width += box.width;
            ascent = Math.max(ascent, box.ascent);
            descent = Math.max(descent, box.descent);
        }
    }

    /**
     * The box whose size the slots of a branch are measured against: the first sub-item's, or
     * this one without sub-items.
     */
    public LayoutBase getBaseBox() {
        if (boxes.isEmpty()) {
            return this;
        }
        LayoutBase first = boxes.get(0);
        // Descends through nested ChildLayouts to the first box that is not one, or to a
        // ChildLayout without boxes. A SpacerBox is a ChildLayout with no boxes, so it returns
        // itself.
        return first instanceof ChildLayout ? ((ChildLayout) first).getBaseBox() : first;
    }

    @Override
    protected LayoutBase getChild(int index) {
        return boxes.get(index);
    }

    @Override
    public AttributeRecord getModel() {
        return item;
    }

    @Override
    protected void paintChildren(Graphics2D g, Rectangle2D.Float bounds, boolean printing, int level,
            boolean forRendering) {
        for (int i = 0; i < boxes.size(); i++) {
            // A fresh copy is needed for each child because getChildRect overwrites the rect it is
            // given.
            Rectangle2D.Float rect = getChildRect(i, new Rectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height));
            boxes.get(i).paint(g, rect, printing, level, forRendering);
        }
    }

    @Override
    public Rectangle2D.Float getChildRect(int index, Rectangle2D.Float rect) {
        LayoutBase box = boxes.get(index);
        // The child's top drops by the difference in ascents so that the baselines line up: with a
        // row ascent of 12 and a child ascent of 8, the child starts 4 below the row's top.
        rect.setRect(rect.x + offsetX[index], rect.y + ascent - box.ascent, box.width, box.getHeight());
        return rect;
    }

    @Override
    public Rectangle2D.Float getChildBounds(int offset, int pos, Rectangle2D.Float bounds) {
        int index = model.getChildIndex(offset);
        if (index < 0 || index >= boxes.size()) {
            // a caret of no width at the start or the end of this item.
            bounds.setRect(offset >= item.getEndOffset() ? bounds.x + width : bounds.x, bounds.y, 0, getHeight());
            return bounds;
        }
        return boxes.get(index).getChildBounds(offset, pos, getChildRect(index, bounds));
    }

    @Override
    public Rectangle2D.Float getRangeBounds(int from, int to, int count, Rectangle2D.Float bounds) {
        int index = model.getChildIndex(from);
        // A range that reaches past one child is given this whole box.
        if (index < 0 || index >= boxes.size() || index != model.getChildIndex(to)) {
            bounds.setRect(bounds.x, bounds.y, width, getHeight());
            return bounds;
        }
        return boxes.get(index).getRangeBounds(from, to, count, getChildRect(index, bounds));
    }

    @Override
    public Rectangle2D.Float getBoundsWithin(int from, int to, Rectangle2D.Float bounds, Rectangle2D.Float out) {
        int index = model.getChildIndex(from);
        if (index < 0 || index >= boxes.size()) {
            out.setRect(bounds.x, bounds.y, width, getHeight());
            return out;
        }
        return boxes.get(index).getBoundsWithin(from, to, getChildRect(index, bounds), out);
    }

    @Override
    public int hitTest(float x, float y, Rectangle2D.Float rect, int[] path, int level) {
        for (int i = 0; i < boxes.size(); i++) {
            Rectangle2D.Float r = getChildRect(i, new Rectangle2D.Float(rect.x, rect.y, rect.width, rect.height));
            if (r.contains(x, y)) {
                return boxes.get(i).hitTest(x, y, r, path, level);
            }
        }
        // No child holds the point, so it lands on this item: the right half gives the end offset
        // and the left half gives the start offset.
        path[0] = item.getPathId();
        return x >= rect.x + width / 2 ? item.getEndOffset() : item.getStartOffset();
    }

    @Override
    public boolean handleInsert(AttributeValue value) {
        int index = model.getChildIndex(value.getOffset());
        if (index >= 0 && index < boxes.size()) {
            boxes.get(index).handleInsert(value);
        }
        // Re-measures even when no child took the edit, so the offsets and size follow it; the
        // result is always true.
        layoutChildren();
        return true;
    }

    @Override
    public boolean handleRemove(AttributeValue value) {
        int index = model.getChildIndex(value.getOffset());
        if (index >= 0 && index < boxes.size()) {
            boxes.get(index).handleRemove(value);
        }
        layoutChildren();
        return true;
    }

    @Override
    public boolean handleChange(AttributeValue value) {
        int index = model.getChildIndex(value.getOffset());
        boolean changed = index >= 0 && index < boxes.size() && boxes.get(index).handleChange(value);
        // Re-measures only when a child reports a change.
        if (changed) {
            layoutChildren();
        }
        return changed;
    }
}

/*
 * Lays out a group of child boxes, one per item of an ItemGroup model, and positions them around a
 * shared baseline according to an integer mode stored on the model. attach builds the children and
 * runs layoutChildren, which fills this box's width, ascent and descent plus the per-child
 * offsetX/offsetY arrays. Painting, hit testing and bounds queries all go through getChildRect,
 * which turns those offsets into a child rectangle inside the parent's rectangle. Insert, remove
 * and change events are passed to the child that owns the affected offset, and the layout is
 * recomputed whenever a child reports a change.
 */
package emo.graphics.ringshape;

import emo.symbol.util.ModelAccess;
import emo.graphics.util.SizeUtil;
import emo.undo.Item;
import emo.undo.ItemGroup;
import emo.undo.AttributeRecord;
import emo.undo.AttributeValue;
import emo.system.ErrorLog;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Keeps its own child array and offset tables; the inherited width, ascent, descent and parent
 * fields are the ones layoutChildren writes and reads.
 */
public class BranchLayout
        extends LayoutBase {
    private ItemGroup model;
    private ChildLayout[] children;
    /**
     * Equals the number of model items when the children were last rebuilt, and bounds every loop
     * over children and offsets.
     */
    int childCount;
    /**
     * Horizontal offset of each child from this box's left edge, indexed like children and written
     * only by layoutChildren.
     */
    float[] offsetX;
    /**
     * Vertical offset of each child's top from this box's top, so a child's baseline lies at
     * offsetY plus its ascent.
     */
    float[] offsetY;
    /**
     * Reused by paintChildren and findChildAt to avoid allocating a rectangle per child; its
     * contents only hold until the next setRect.
     */
    private Rectangle2D.Float scratchRect = new Rectangle2D.Float();
    // child index per slot, -1 where the slot is empty
    private byte[] slotIndices;
    /**
     * Reference ascent taken from the base child, the preceding sibling or a default size;
     * sameSizeAsPrevious compares against it.
     */
    private float mainSize;
    /**
     * Reference descent, set only in modes 0 and 2, and kept from earlier layouts when a mode does
     * not assign it.
     */
    private float crossSize;

    /**
     * Only stores the model; no child boxes exist until attach runs.
     */
    public BranchLayout(ItemGroup model) {
        this.model = model;
    }

    @Override
    public final void attach(LayoutBox parent) {
        // The parent must be set before the rebuild, because layoutChildren in modes 0 and 2 reads
        // this.parent when neither slot 0 nor slot 3 is filled.
        super.attach(parent);
        rebuildChildren();
    }

    private final void rebuildChildren() {
        Item[] items = this.model.getItems();
        this.childCount = items.length;
        this.offsetX = new float[this.childCount];
        this.offsetY = new float[this.childCount];
        // Entries 0 to 3 of this array are read as child indices; mode 3 ignores it and uses
        // children 0 to 6 directly.
        this.slotIndices = ((byte[]) ModelAccess.getAttribute(this.model, 98, 536870970));
        this.children = new ChildLayout[this.childCount];
        for (int i = 0; i < this.childCount; i++) {
            this.children[i] = new ChildLayout(items[i]);
            // Each child is attached before layoutChildren runs, so their widths, ascents and
            // descents are ready when this box reads them.
            this.children[i].attach(this);
        }
        layoutChildren();
    }


    /**
     * Recomputes this box's width, ascent and descent and the offsets of every child,
     * depending on the placement mode stored in the model.
     */
    public final void layoutChildren() {
        // Modes other than 0 to 3 leave width at zero and keep the previous ascent, descent and
        // offsets.
        int mode = ModelAccess.getIntAttribute(this.model, -92);
        float mainSum = 0.0F;
        float crossSum = 0.0F;
        this.width = 0.0F;
        switch (mode) {
            // Slots 1 and 2 are stacked above and below slot 0 in one column of width firstMain
            // and centered in it, with slot 3 to the right; terms multiplied by 0.0F add nothing.
            // Example: slot 1 is 8 wide and 10 high, slot 0 is 12 wide with ascent 6 and descent
            // 2, other slots empty: width 12, ascent 16, descent 2, slot 0 at y 10, slot 1 at x 2.
            case 1: {
                float firstMain = 0.0F;
                if (this.slotIndices[1] != -1) {
                    firstMain = this.children[this.slotIndices[1]].width;
                    mainSum += this.children[this.slotIndices[1]].getHeight();
                }
                if (this.slotIndices[2] != -1) {
                    firstMain = Math.max(this.children[this.slotIndices[2]].width, firstMain);
                    crossSum += this.children[this.slotIndices[2]].getHeight();
                }
                if (this.slotIndices[0] != -1) {
                    firstMain = Math.max(this.children[this.slotIndices[0]].width, firstMain);
                    this.mainSize = this.children[this.slotIndices[0]].getBaseBox().ascent;
                    mainSum += this.children[this.slotIndices[0]].ascent + this.mainSize * 0.0F;
                    crossSum += this.children[this.slotIndices[0]].descent + this.mainSize * 0.0F;
                } else if (this.slotIndices[3] != -1) {
                    this.mainSize = this.children[this.slotIndices[3]].getBaseBox().ascent;
                    mainSum += this.children[this.slotIndices[3]].ascent + this.mainSize * 0.0F;
                    // With no slot 0, the part below the baseline is padded by 0.9 of slot 3's
                    // base ascent.
                    crossSum += this.children[this.slotIndices[3]].descent + this.mainSize * 0.9F;
                }
                if (this.slotIndices[3] != -1) {
                    this.width = firstMain + this.children[this.slotIndices[3]].width + this.mainSize * 0.0F;

                    this.ascent = Math.max(mainSum, this.children[this.slotIndices[3]].ascent);

                    this.descent = Math.max(crossSum, this.children[this.slotIndices[3]].descent);
                } else {

                    this.width = firstMain;
                    this.ascent = mainSum;
                    this.descent = crossSum;
                }
                if (this.slotIndices[0] != -1) {
                    this.offsetY[this.slotIndices[0]] = this.ascent - this.children[this.slotIndices[0]].ascent;
                    // Inside this case mode is always 1, so each column child is centered in
                    // firstMain.
                    this.offsetX[this.slotIndices[0]] = (mode == 1) ? ((firstMain - this.children[this.slotIndices[0]].width) / 2.0F) : 0.0F;
                }
                if (this.slotIndices[1] != -1) {
                    this.offsetY[this.slotIndices[1]] = this.ascent - mainSum;
                    this.offsetX[this.slotIndices[1]] = (mode == 1) ? ((firstMain - this.children[this.slotIndices[1]].width) / 2.0F) : 0.0F;
                }
                if (this.slotIndices[2] != -1) {
                    // Slot 2 is bottom-aligned, so its bottom sits exactly at this box's descent.
                    this.offsetY[this.slotIndices[2]] = this.ascent + crossSum - this.children[this.slotIndices[2]].getHeight();
                    this.offsetX[this.slotIndices[2]] = (mode == 1) ? ((firstMain - this.children[this.slotIndices[2]].width) / 2.0F) : 0.0F;
                }
                if (this.slotIndices[3] != -1) {
                    this.offsetY[this.slotIndices[3]] = this.ascent - this.children[this.slotIndices[3]].ascent;
                    // Slot 3 is right-aligned against the full width.
                    this.offsetX[this.slotIndices[3]] = this.width - this.children[this.slotIndices[3]].width;
                }
                return;
            }
            case 0:
            case 2: {
                // Slots 1 and 2 share a column of width firstMain; slot 0 goes to its left and
                // slot 3 to the right.
                if (this.slotIndices[1] != -1) {
                    this.width = this.children[this.slotIndices[1]].width;
                    mainSum += this.children[this.slotIndices[1]].getHeight();
                }
                if (this.slotIndices[2] != -1) {
                    this.width = Math.max(this.children[this.slotIndices[2]].width, this.width);
                    // Only the part of slot 2 below its base box's baseline offset counts toward
                    // the descent here.
                    crossSum += this.children[this.slotIndices[2]].getHeight() - this.children[this.slotIndices[2]].getBaseBox().getBaselineOffset();
                }
                float firstMain = this.width;
                float newAscent;
                float newDescent;

                if (this.slotIndices[0] != -1) {
                    this.mainSize = this.children[this.slotIndices[0]].getBaseBox().ascent;
                    this.crossSize = this.children[this.slotIndices[0]].getBaseBox().descent;
                    this.width += this.children[this.slotIndices[0]].width + this.mainSize * 0.0F;
                    // With slot 1 present, the column is raised by only 0.2 of the base ascent;
                    // otherwise the full child ascent is added.
                    float gap = (this.slotIndices[1] != -1) ? (this.mainSize * 0.2F) : this.children[this.slotIndices[0]].ascent;

                    newAscent = Math.max(this.children[this.slotIndices[0]].ascent, mainSum + gap);

                    float pad = this.crossSize * 0.9F;
                    // The combined descent is used only when slot 2 exists and the 0.9 pad is
                    // smaller than the base child's descent; otherwise the base descent is simply
                    // added to crossSum.
                    if (this.slotIndices[2] != -1 && pad < this.children[this.slotIndices[0]].descent) {
                        float baseDescent = Math.max(this.children[this.slotIndices[0]].descent, crossSum + pad);

                        newDescent = Math.max(this.children[this.slotIndices[2]].getHeight(), baseDescent);
                    } else {
                        newDescent = crossSum + this.children[this.slotIndices[0]].descent;
                    }
                } else if (this.slotIndices[3] != -1) {
                    this.mainSize = this.children[this.slotIndices[3]].getBaseBox().ascent;
                    this.crossSize = this.children[this.slotIndices[3]].getBaseBox().descent;

                    float gap = (this.slotIndices[1] != -1) ? (this.mainSize * 0.2F) : this.children[this.slotIndices[3]].ascent;

                    newAscent = Math.max(this.children[this.slotIndices[3]].ascent, mainSum + gap);

                    float pad = this.crossSize * 0.9F;
                    if (this.slotIndices[2] != -1 && pad < this.children[this.slotIndices[3]].descent) {
                        float baseDescent = Math.max(this.children[this.slotIndices[3]].descent, crossSum + pad);

                        newDescent = Math.max(this.children[this.slotIndices[2]].getHeight(), baseDescent);
                    } else {
                        newDescent = crossSum + this.children[this.slotIndices[3]].descent;
                    }
                } else {
                    // no base child: size against the preceding box of the parent
                    ChildLayout target = (ChildLayout) this.parent;
                    // Position of this group among the parent's children; zero or negative means
                    // there is no preceding box to size against.
                    int index = target.model.getChildIndex(this.model.getStartOffset());
                    if (index <= 0) {
                        this.mainSize = SizeUtil.getDefaultSize(target.model);
                        newAscent = mainSum + ((this.slotIndices[1] != -1) ? (this.mainSize * 0.2F) : this.mainSize);

                        // Example: default size 10, slot 1 8 high, slot 2 6 high with baseline
                        // offset 4: crossSum 2, ascent 8+2=10, descent 2+4.5=6.5, then max(6, 6.5)
                        // keeps 6.5.
                        newDescent = crossSum + ((this.slotIndices[2] != -1) ? (this.mainSize / 2.0F * 0.9F) : (this.mainSize / 2.0F));
                        if (this.slotIndices[2] != -1) {
                            newDescent = Math.max(this.children[this.slotIndices[2]].getHeight(), newDescent);
                        }
                    } else {
                        LayoutBox box = this.parent.getChildBox(index - 1);
                        this.mainSize = box.ascent;

                        this.crossSize = box.descent;
                        float inset = this.mainSize * 0.3F;
                        float effMain = this.mainSize;
                        // Next to a SpacerBox, 30% of its ascent moves to the descent: ascent 10
                        // and descent 3 become 7 and 6.
                        if (box instanceof SpacerBox) {
                            effMain -= inset;

                            this.crossSize += inset;
                        }

                        newAscent = Math.max(effMain, mainSum + ((this.slotIndices[1] != -1) ? (effMain * 0.2F) : effMain));
                        if (this.slotIndices[2] != -1) {
                            float shiftedDescent = crossSum + this.crossSize * 0.9F;

                            float baseDescent = Math.max(this.crossSize, shiftedDescent);

                            newDescent = Math.max(this.children[this.slotIndices[2]].getHeight(), baseDescent);
                        } else {
                            newDescent = crossSum + this.crossSize;
                        }
                    }
                }
                if (this.slotIndices[3] != -1) {
                    this.width += this.children[this.slotIndices[3]].width + this.mainSize * 0.0F;

                    this.ascent = Math.max(newAscent, this.children[this.slotIndices[3]].ascent);

                    this.descent = Math.max(newDescent, this.children[this.slotIndices[3]].descent);
                } else {

                    this.ascent = newAscent;
                    this.descent = newDescent;
                }
                if (this.slotIndices[0] != -1) {
                    this.offsetY[this.slotIndices[0]] = this.ascent - this.children[this.slotIndices[0]].ascent;
                    this.offsetX[this.slotIndices[0]] = 0.0F;
                }
                if (this.slotIndices[1] != -1) {
                    // newAscent is the height the column reserves above the baseline, so slot 1's
                    // top lands that far above it.
                    this.offsetY[this.slotIndices[1]] = this.ascent - newAscent;

                    // Slot 1 sits right after slot 0 when there is one; otherwise mode 2 aligns it
                    // left at 0 and mode 0 aligns it right inside firstMain.
                    this.offsetX[this.slotIndices[1]] = (this.slotIndices[0] != -1) ? (this.children[this.slotIndices[0]].width + this.mainSize * 0.0F) : ((mode == 2) ? 0.0F : (firstMain - this.children[this.slotIndices[1]].width));
                }

                if (this.slotIndices[2] != -1) {
                    // Slot 2's bottom is placed at the computed column descent below the baseline.
                    this.offsetY[this.slotIndices[2]] = this.ascent + newDescent - this.children[this.slotIndices[2]].getHeight();

                    this.offsetX[this.slotIndices[2]] = (this.slotIndices[0] != -1) ? (this.children[this.slotIndices[0]].width + this.mainSize * 0.0F) : ((mode == 2) ? 0.0F : (firstMain - this.children[this.slotIndices[2]].width));
                }

                if (this.slotIndices[3] != -1) {
                    this.offsetY[this.slotIndices[3]] = this.ascent - this.children[this.slotIndices[3]].ascent;

                    // Slot 3 takes the right edge after width has grown by its own width.
                    this.offsetX[this.slotIndices[3]] = this.width - this.children[this.slotIndices[3]].width;
                }
                return;
            }
            // Needs at least seven children: 6 above 5 in a left column aligned right, 1, 0 and 4
            // stacked and centered in the middle, 2 above 3 at the right; mainSum and crossSum are
            // still zero here.
            case 3: {
                // fixed arrangement of seven children: left column, center column, right column
                this.mainSize = this.children[0].ascent;

                // Spacing is 5% of child 0's ascent, for example 1 when that ascent is 20.
                float spacing = this.mainSize * 0.05F;
                float leftWidth = Math.max(this.children[5].width, this.children[6].width);
                this.offsetX[5] = leftWidth - this.children[5].width;
                this.offsetX[6] = leftWidth - this.children[6].width;


                this.width = Math.max(this.children[0].width, this.children[1].width);
                this.width = Math.max(this.width, this.children[4].width);
                this.offsetX[0] = leftWidth + spacing + (this.width - this.children[0].width) / 2.0F;
                this.offsetX[1] = leftWidth + spacing + (this.width - this.children[1].width) / 2.0F;
                this.offsetX[4] = leftWidth + spacing + (this.width - this.children[4].width) / 2.0F;

                float rightWidth = Math.max(this.children[2].width, this.children[3].width);
                this.offsetX[2] = leftWidth + this.width + 2.0F * spacing;
                this.offsetX[3] = leftWidth + this.width + 2.0F * spacing;

                // Final width is left column, center column, right column and two gaps.
                this.width += leftWidth + rightWidth + 2.0F * spacing;

                float leftAscent = mainSum + (this.children[6].getHeight() + this.mainSize * 0.2F);
                float leftDescent = crossSum + (this.children[5].getHeight() + this.mainSize * 0.9F);
                float rightAscent = this.children[2].getHeight() + this.mainSize * 0.2F;
                float rightDescent = this.children[3].getHeight() + this.mainSize * 0.9F;
                float centerAscent = this.children[0].ascent + this.children[1].getHeight() + spacing;
                float centerDescent = this.children[0].descent + this.children[4].getHeight() + spacing;
                this.ascent = Math.max(leftAscent, centerAscent);
                this.ascent = Math.max(this.ascent, rightAscent);
                this.descent = Math.max(leftDescent, centerDescent);
                this.descent = Math.max(this.descent, rightDescent);
                this.offsetY[1] = this.ascent - centerAscent;
                // This places child 0's baseline at this box's ascent, because offsetY[1] plus
                // child 1's height plus spacing plus child 0's ascent equals ascent.
                this.offsetY[0] = this.offsetY[1] + this.children[1].getHeight() + spacing;
                this.offsetY[4] = this.offsetY[0] + this.children[0].getHeight() + spacing;
                this.offsetY[2] = this.ascent - rightAscent;
                this.offsetY[3] = this.ascent + rightDescent - this.children[3].getHeight();
                this.offsetY[6] = this.ascent - leftAscent;
                this.offsetY[5] = this.ascent + leftDescent - this.children[5].getHeight();
                return;
            }
        }
    }


    @Override
    protected final void paintChildren(Graphics2D g, Rectangle2D.Float bounds, boolean flag, int level, boolean secondFlag) {
        for (int index = 0; index < this.childCount; index++) {
            // Each child starts from a fresh copy of bounds because getChildRect changes its
            // argument in place.
            this.scratchRect.setRect(bounds.x, bounds.y, bounds.width, bounds.height);

            this.scratchRect = getChildRect(index, this.scratchRect);
            this.children[index].paint(g, this.scratchRect, flag, level, secondFlag);
        }
    }

    /**
     * Returns true only when slots 0 and 3 are empty, index is above zero, and the preceding box
     * in the parent matches either the stored ascent or the stored descent within 0.001.
     */
    final boolean sameSizeAsPrevious(int index) {
        if (this.slotIndices[0] != -1 || this.slotIndices[3] != -1) {
            return false;
        }
        if (index > 0) {
            LayoutBox prev = this.parent.getChildBox(index - 1);
            if (Math.abs(prev.ascent - this.mainSize) < 0.001F || Math.abs(prev.descent - this.crossSize) < 0.001F) {
                return true;
            }
        }
        return false;
    }


    @Override
    public final Rectangle2D.Float getChildBounds(int index, int pos, Rectangle2D.Float bounds) {
        // getChildIndex maps a document offset to the index of the child that holds it, and the
        // child gets a rectangle already moved to its own position.
        int slot = this.model.getChildIndex(index);
        return this.children[slot].getChildBounds(index, pos, getChildRect(slot, bounds));
    }

    @Override
    public final Rectangle2D.Float getRangeBounds(int from, int to, int count, Rectangle2D.Float bounds) {
        int slot = this.model.getChildIndex(from);
        // Both ends must fall in the same child; otherwise an error is logged and bounds comes
        // back unchanged.
        if (slot != this.model.getChildIndex(to)) {
            ErrorLog.error("position at different Faucet");
            return bounds;
        }
        return this.children[slot].getRangeBounds(from, to, count, getChildRect(slot, bounds));
    }


    @Override
    public Rectangle2D.Float getBoundsWithin(int from, int to, Rectangle2D.Float bounds, Rectangle2D.Float out) {
        // Unlike getRangeBounds, nothing checks that to lies in the same child as from.
        int slot = this.model.getChildIndex(from);
        return this.children[slot].getBoundsWithin(from, to, getChildRect(slot, bounds), out);
    }


    @Override
    public final int hitTest(float x, float y, Rectangle2D.Float rect, int[] path, int level) {
        int hit = findChildAt(x, y, rect);
        // On a miss the group's path id is recorded, and the caret goes to the end offset if x is
        // in the right half of rect, else to the start.
        if (hit == -1) {
            path[0] = this.model.getPathId();
            if (x >= rect.x + rect.width / 2.0F) {
                return this.model.getEndOffset();
            }
            return this.model.getStartOffset();
        }
        return this.children[hit].hitTest(x, y, getChildRect(hit, rect), path, level);
    }

    @Override
    public final boolean handleInsert(AttributeValue value) {
        int index = value.getOffset();
        // Only the child holding the offset is told; layout reruns only if that child reports a
        // change.
        int slot = this.model.getChildIndex(index);
        boolean changed = this.children[slot].handleInsert(value);
        if (changed) {
            layoutChildren();
        }
        return changed;
    }

    @Override
    public final boolean handleRemove(AttributeValue value) {
        int index = value.getOffset();
        // Same routing as handleInsert, relaying out only on a reported change.
        int slot = this.model.getChildIndex(index);
        boolean changed = this.children[slot].handleRemove(value);
        if (changed) {
            layoutChildren();
        }
        return changed;
    }

    @Override
    public final boolean handleChange(AttributeValue value) {
        boolean changed = false;
        // Type 11 changes go to every child, and the loop keeps visiting the rest after one
        // reports a change.
        if (value.getType() == 11) {
            for (int i = 0; i < this.children.length; i++) {
                changed = this.children[i].handleChange(value) ? true : changed;
            }
        } else changed = super.handleChange(value) ? true : changed;
        if (changed) layoutChildren();
        return changed;
    }


    @Override
    public final Rectangle2D.Float getChildRect(int index, Rectangle2D.Float rect) {
        // Moves rect by the child's offsets and sizes it to the child, so callers must pass this
        // box's own rectangle, not one already moved to a child.
        rect.setRect(rect.x + this.offsetX[index], rect.y + this.offsetY[index], this.children[index].width, this.children[index].ascent + this.children[index].descent);
        return rect;
    }

    /**
     * Children are tested in index order and the first rectangle containing the point wins; -1
     * means no child was hit.
     */
    private final int findChildAt(float x, float y, Rectangle2D.Float rect) {
        for (int i = 0; i < this.childCount; i++) {
            this.scratchRect.setRect(rect.x, rect.y, rect.width, rect.height);
            if (getChildRect(i, this.scratchRect).contains(x, y)) return i;
        }

        return -1;
    }


    @Override
    public final AttributeRecord getModel() {
        // Returns the group given to the constructor.
        return this.model;
    }


    @Override
    protected ChildLayout getChild(int index) {
        return this.children[index];
    }
}

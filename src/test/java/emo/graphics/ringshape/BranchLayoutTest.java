/*
 * Tests BranchLayout, which places a base and the scripts above and below it, and ChildLayout
 * lines that contain such a branch. Boxes are hand-built Items with fixed width, ascent and
 * descent. A group Item's attributes map slots to children and select the mode, and the layout is
 * attached to its parent before its metrics are read. The tests cover the metrics, child
 * rectangles, hit testing, change handling and branches that have no base.
 */
package emo.graphics.ringshape;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Rectangle2D;

import org.junit.Test;

import emo.undo.AttributeValue;
import emo.undo.Item;

public class BranchLayoutTest {

    /**
     * A leaf Item with no children over offsets start..end, given fixed metrics rather than
     * measured ones.
     */
    private static Item box(int path, int start, int end, float width, float ascent, float descent) {
        Item item = new Item(path, start, end, new Item[0], 100);
        item.width = width;
        item.ascent = ascent;
        item.descent = descent;
        return item;
    }

    // a base (slot 0) with a script above it (slot 1) and one below it (slot 2).
    private static BranchLayout branch(int mode) {
        Item base = box(1, 0, 2, 10, 8, 2);
        Item above = box(2, 3, 4, 6, 4, 1);
        Item below = box(3, 5, 6, 4, 3, 1);
        Item group = new Item(9, 0, 6, new Item[] {base, above, below}, 100);
        // Indexed by slot, each value names a child index and -1 marks an empty slot; here slot 0
        // holds child 0, slot 1 child 1, slot 2 child 2, and slot 3 is empty.
        group.set(98, 536870970, new byte[] {0, 1, 2, -1});
        // The mode is the test's argument: 1 stacks the scripts over and under the base, and 0
        // places them to the right.
        group.set(0, -92, mode);
        Item line = new Item(8, 0, 6, new Item[] {group}, 100);
        ChildLayout parent = new ChildLayout(line);
        parent.attach(null);
        BranchLayout layout = new BranchLayout(group);
        layout.attach(parent);
        return layout;
    }

    @Test
    public void stackedScriptsAreCentredAboveAndBelowTheBase() {
        BranchLayout layout = branch(1);
        // Worked: width is the widest box, max(10, 6, 4) = 10; ascent is the base's 8 plus the
        // above script's 4 + 1 = 13; descent is the base's 2 plus the below script's 3 + 1 = 6.
        assertEquals(10f, layout.width, 0.001f);
        assertEquals(13f, layout.ascent, 0.001f);
        assertEquals(6f, layout.descent, 0.001f);
        // Centred in the 10 width: above at x (10 - 6) / 2 = 2, height 5; below at x (10 - 4) / 2
        // = 3, y 13 + 2 = 15, so the branch is 19 high.
        assertEquals(new Rectangle2D.Float(2, 0, 6, 5), layout.getChildRect(1, new Rectangle2D.Float()));
        assertEquals(new Rectangle2D.Float(3, 15, 4, 4), layout.getChildRect(2, new Rectangle2D.Float()));
    }

    @Test
    public void scriptsStandRightOfTheBase() {
        BranchLayout layout = branch(0);
        // The width is base 10 plus the wider script 6, the ascent stays the base's 8, and the
        // below script starts at the baseline y 8 and ends at 12, which gives a descent of 4.
        assertEquals(16f, layout.width, 0.001f);
        assertEquals(8f, layout.ascent, 0.001f);
        assertEquals(4f, layout.descent, 0.001f);
        assertEquals(new Rectangle2D.Float(10, 0, 6, 5), layout.getChildRect(1, new Rectangle2D.Float()));
        assertEquals(new Rectangle2D.Float(10, 8, 4, 4), layout.getChildRect(2, new Rectangle2D.Float()));
    }

    @Test
    public void aHitFindsTheOffsetInTheChildUnderThePoint() {
        BranchLayout layout = branch(1);
        int[] path = new int[1];
        // the right half of the script above gives its end offset.
        assertEquals(4, layout.hitTest(7, 2, new Rectangle2D.Float(0, 0, 10, 19), path, 0));
        assertEquals(2, path[0]);
        // outside every child: the nearer end of the branch.
        assertEquals(0, layout.hitTest(0.5f, 18.5f, new Rectangle2D.Float(0, 0, 10, 19), path, 0));
        assertEquals(9, path[0]);
    }

    @Test
    public void aChangeOfTypeElevenGoesToEveryChild() {
        BranchLayout layout = branch(1);
        assertEquals(false, layout.handleChange(new AttributeValue(11, 0)));
        assertEquals(true, layout.handleInsert(new AttributeValue(1, 3)));
    }

    // a line of one box and a branch holding only a script above, sized against that box.
    private static ChildLayout lineWithScript(Item before) {
        Item above = box(2, 4, 5, 6, 4, 1);
        Item group = new Item(9, 3, 6, new Item[] {above}, 100);
        // Only slot 1 is filled, with child 0, so the branch has no base.
        group.set(98, 536870970, new byte[] {-1, 0, -1, -1});
        Item line = new Item(8, 0, 6, new Item[] {before, group}, 100);
        ChildLayout layout = new ChildLayout(line);
        layout.attach(null);
        return layout;
    }

    @Test
    public void aScriptWithoutBaseSitsOnTheBoxBeforeIt() {
        ChildLayout line = lineWithScript(box(1, 0, 2, 5, 10, 3));
        LayoutBase branch = line.getChild(1);
        assertEquals(BranchLayout.class, branch.getClass());
        assertEquals(10f, branch.ascent, 0.001f);
        assertEquals(3f, branch.descent, 0.001f);
        // The branch takes the preceding box's ascent 10 and descent 3, and the line is 5 + 6 = 11
        // wide.
        assertEquals(11f, line.width, 0.001f);
    }

    @Test
    public void anEmptySlotBeforeCountsLowerAboveTheBaseline() {
        // Start and end are both 2, so the box is empty and the line builds a SpacerBox for it.
        Item slot = box(1, 2, 2, 5, 10, 3);
        ChildLayout line = lineWithScript(slot);
        assertEquals(SpacerBox.class, line.getChild(0).getClass());
        LayoutBase branch = line.getChild(1);
        // The height still totals 13, as before, but it is moved 3 lower: the ascent drops from 10
        // to 7 and the descent grows from 3 to 6.
        assertEquals(7f, branch.ascent, 0.001f);
        assertEquals(6f, branch.descent, 0.001f);
    }
}

/*
 * Builds a manager holding two cell ranges with their pixel rectangles. It checks how the active
 * range and active cell move, how a point or an index picks a range, and how merging reports and
 * clears. CellRange takes the start row, start column, end row and end column, as the getRow and
 * getCol checks show.
 */
package emo.ss.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;

import org.junit.Test;

import emo.common.CellRange;

public class SelectionManagerTest {

    private static SelectionManager twoRanges() {
        SelectionManager manager = new SelectionManager();
        // The first range covers rows 0 to 2 by columns 0 to 1, and the second is the single cell
        // at row 5, column 3.
        manager.appendItems(new CellRange[] {new CellRange(0, 0, 2, 1), new CellRange(5, 3, 5, 3)},
                new Rectangle[] {new Rectangle(0, 0, 20, 30), new Rectangle(30, 50, 10, 10)}, 0, 0);
        return manager;
    }

    @Test
    public void activeRangeSteppingWrapsAroundTheRanges() {
        SelectionManager manager = twoRanges();
        assertEquals(0, manager.getActiveIndex());
        manager.moveSelection(true, 1);
        assertEquals(1, manager.getActiveIndex());
        assertEquals(5, manager.getRow());
        assertEquals(3, manager.getCol());
        // Stepping past the last range wraps to index 0, and stepping by -1 from index 0 wraps to
        // the last range.
        manager.moveSelection(true, 1);
        assertEquals(0, manager.getActiveIndex());
        manager.moveSelection(true, -1);
        assertEquals(1, manager.getActiveIndex());
    }

    @Test
    public void activeCellVisitsTheCornersOfTheActiveRange() {
        SelectionManager manager = twoRanges();
        manager.moveSelection(false, 0);
        assertEquals(2, manager.getRow());
        assertEquals(0, manager.getCol());
        manager.moveSelection(false, 0);
        assertEquals(2, manager.getRow());
        assertEquals(1, manager.getCol());
    }

    @Test
    public void aOneCellRangeKeepsItsActiveCell() {
        SelectionManager manager = twoRanges();
        manager.moveSelection(true, 1);
        manager.moveSelection(false, 0);
        assertEquals(5, manager.getRow());
        assertEquals(3, manager.getCol());
    }

    @Test
    public void aPointOrAnIndexActivatesTheRangeHoldingTheCell() {
        SelectionManager manager = twoRanges();
        // column 3, row 5 lies in the second range only.
        manager.selectAtPoint(3, 5, false);
        assertEquals(1, manager.getActiveIndex());
        assertEquals(5, manager.getRow());
        assertEquals(3, manager.getCol());
        manager.selectIndex(0, 1, 2, new Rectangle(), false);
        assertEquals(0, manager.getActiveIndex());
        assertEquals(2, manager.getRow());
        assertEquals(1, manager.getCol());
    }

    @Test
    public void mergingUnitesTheRectanglesAndClearsTheSelection() {
        SelectionManager manager = twoRanges();
        final SelectionChangeEvent[] seen = new SelectionChangeEvent[1];
        manager.addSelectionListener(new SelectionListener() {
            public void selectionChanged(SelectionChangeEvent e) {
                seen[0] = e;
            }
        });
        // The union of (0, 0, 20, 30) and (30, 50, 10, 10) spans x 0 to 40 and y 0 to 60, giving a
        // width of 40 and a height of 60.
        manager.mergeAndClear();
        manager.fireSelectionChanged();
        assertEquals(SelectionChangeEvent.EXTEND, seen[0].getMode());
        assertEquals(40, seen[0].getBounds()[2]);
        assertEquals(60, seen[0].getBounds()[3]);
        assertEquals(0, manager.getItems().length);
        assertEquals(-1, manager.getActiveIndex());
        assertTrue(!manager.isFullSelection());
    }
}

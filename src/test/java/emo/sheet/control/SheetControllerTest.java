/*
 * Checks SheetController against sheets built with a given number of blank pages. Restoring a
 * captured state puts the custom shows back as they were. The show page range is stored one-based.
 * Removing and adding pages moves the current page and fires typed events, while an out-of-range
 * removal is ignored. Turning the page swaps its sides, a duplicated layout is edited apart from
 * its original, and cutting the first page still allows adding after it.
 */
package emo.sheet.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.util.ArrayList;

import org.junit.Test;

import emo.chart.model.ChartInfo;
import emo.doc.AngleUnit;
import emo.sheet.data.CustomShow;
import emo.sheet.data.Sheet;
import emo.sheet.event.SheetEvent;
import emo.sheet.event.SheetListener;
import emo.sheet.model.Page;

public class SheetControllerTest {

    private static Sheet sheet(int pages) {
        Sheet sheet = new Sheet(new AngleUnit(), "show");
        for (int i = 0; i < pages; i++) {
            sheet.appendPage(new Page());
        }
        return sheet;
    }

    /**
     * Every event the controller fires is appended in order to the returned list, so tests can
     * read events by position.
     */
    private static ArrayList<SheetEvent> listen(SheetController controller) {
        final ArrayList<SheetEvent> events = new ArrayList<SheetEvent>();
        controller.attachListener(new SheetListener() {
            public void sheetChanged(SheetEvent event) {
                events.add(event);
            }
        });
        return events;
    }

    @Test
    public void customShowsAreSavedAndPutBackWholesale() {
        Sheet sheet = sheet(3);
        CustomShow show = new CustomShow();
        show.setName("short");
        show.setPageIndexes(new int[] {0, 2});
        sheet.getCustomShows().insert(show, 0);
        SheetController controller = new SheetController(sheet);
        // The state is captured before any change, so the restore below must bring back exactly
        // this one show.
        SheetStateList saved = (SheetStateList) controller.captureState();

        sheet.getCustomShows().remove(0);
        CustomShow other = new CustomShow();
        other.setName("other");
        sheet.getCustomShows().insert(other, 0);
        // The same object is inserted twice, making two entries, so a restore that only merged
        // would leave more than one show.
        sheet.getCustomShows().insert(other, 1);
        controller.restoreState(saved);

        assertEquals(1, sheet.getCustomShows().size());
        assertEquals("short", sheet.getCustomShows().get(0).getName());
        assertArrayEquals(new int[] {0, 2}, sheet.getCustomShows().get(0).getPageIndexes());
    }

    @Test
    public void showPageRangeIsHandedOutZeroBasedAndStoredOneBased() {
        Sheet sheet = sheet(4);
        SheetController controller = new SheetController(sheet);
        ViewStateData state = new ViewStateData();
        state.setFromPage(0);
        state.setToPage(2);
        state.setPenColorIndex(3);
        controller.applyFormatState(state);
        // From-page 0 and to-page 2 are stored as 1 and 3.
        assertEquals(1, sheet.getFromPage());
        assertEquals(3, sheet.getToPage());
        assertEquals(3, sheet.getPenColorIndex());
    }

    @Test
    public void removingAPageMakesThePageBeforeItCurrent() {
        Sheet sheet = sheet(5);
        SheetController controller = new SheetController(sheet);
        ArrayList<SheetEvent> events = listen(controller);
        // Removing the last page (index 4 of 5) leaves 4 pages, makes index 3 current, and fires
        // one event of type 104 that carries the removed index.
        controller.removePage(4);
        assertEquals(4, controller.getPageCount());
        assertEquals(3, sheet.getCurrentIndex());
        assertEquals(104, events.get(0).getType());
        assertArrayEquals(new int[] {4}, events.get(0).getIndexes());
        // Page 0 has no page before it, so the current index stays 0.
        controller.removePage(0);
        assertEquals(0, sheet.getCurrentIndex());
    }

    @Test
    public void pagesAreAddedLaidOutAsTheCurrentPage() {
        Sheet sheet = sheet(2);
        SheetController controller = new SheetController(sheet);
        ArrayList<SheetEvent> events = listen(controller);
        controller.appendPage();
        assertEquals(2, sheet.getCurrentIndex());
        // The earlier append left page 2 current, while inserting at 0 makes the new first page
        // current and gives it layout 0 itself, not a copy; its event is the second one fired,
        // type 103.
        controller.insertPage(0);
        assertEquals(4, controller.getPageCount());
        assertEquals(0, sheet.getCurrentIndex());
        assertSame(sheet.getLayout(0), sheet.getPage(0).getLayout());
        assertEquals(103, events.get(1).getType());
        // the first page of an empty sheet takes layout 0.
        Sheet empty = sheet(0);
        new SheetController(empty).appendPage();
        assertSame(empty.getLayout(0), empty.getPage(0).getLayout());
    }

    @Test
    public void aDuplicatedLayoutIsEditedApartFromItsOriginal() {
        Sheet sheet = sheet(1);
        sheet.insertLayoutAfter(0);
        // The chart info goes only on the new layout 1, so layout 0 keeps none.
        sheet.getLayout(1).applyChartInfo(new ChartInfo(new Color[] {Color.RED}));
        assertNull(sheet.getLayout(0).getChartInfo());
    }

    @Test
    public void aPageOutOfRangeIsNotRemoved() {
        Sheet sheet = sheet(2);
        SheetController controller = new SheetController(sheet);
        ArrayList<SheetEvent> events = listen(controller);
        // Index 2 on a 2-page sheet and index -1 are both out of range, so nothing is removed and
        // no event is fired.
        controller.removePage(2);
        controller.removePage(-1);
        assertEquals(2, controller.getPageCount());
        assertEquals(0, events.size());
    }

    @Test
    public void turningThePageSwapsItsSides() {
        Sheet sheet = sheet(1);
        sheet.setPageWidth(8500);
        sheet.setPageHeight(11000);
        SheetController controller = new SheetController(sheet);
        ArrayList<SheetEvent> events = listen(controller);
        assertEquals(1, controller.getOrientation());
        controller.setOrientation(0);
        // The sizes read back are the stored values divided by 1000, so 11000 and 8500 become 11.0
        // and 8.5.
        assertEquals(11.0, controller.getWidth(), 0.0001);
        assertEquals(8.5, controller.getHeight(), 0.0001);
        assertEquals(125, events.get(0).getType());
        // the same orientation again changes nothing.
        controller.setOrientation(0);
        assertEquals(1, events.size());
    }

    @Test
    public void cuttingTheCurrentFirstPageLeavesAPageToAddAfter() {
        Sheet sheet = sheet(3);
        SheetController controller = new SheetController(sheet);
        controller.cutItems(0, 1);
        assertEquals(0, sheet.getCurrentIndex());
        // Cutting one page leaves 2, so after the append there are 3.
        controller.appendPage();
        assertEquals(3, controller.getPageCount());
    }
}

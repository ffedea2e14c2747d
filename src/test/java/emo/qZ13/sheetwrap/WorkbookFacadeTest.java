/*
 * Checks the sheet facade over one attribute store: sheets get names Sheet1, Sheet2, ... in
 * creation order and are renamed, moved, deleted and pasted by name, with lookup ignoring case;
 * structure protection and a case-sensitive password gate these changes; element text, scale and
 * underline rules hold; print options land in a table of the book; and a move into another
 * registered book takes the sheet out of this one.
 */
package emo.qZ13.sheetwrap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import emo.common.BarKey;
import emo.common.CellRange;
import emo.doc.AngleUnit;
import emo.ss.model.AttributeStore;
import emo.ss.model.style.CellStyle;
import emo.ss.model.style.StyleRepository;

public class WorkbookFacadeTest {

    /**
     * Builds a book with empty style maps and three sheets, which the facade names Sheet1 to
     * Sheet3.
     */
    private static WorkbookFacade facade() {
        AttributeStore book = new AttributeStore(new BarKey("book", null),
                new StyleRepository(new HashMap<Integer, CellStyle>(), new HashMap<Integer, CellStyle>()));
        WorkbookFacade facade = new WorkbookFacade(book);
        facade.createElement();
        facade.createElement();
        facade.createElement();
        return facade;
    }

    @Test
    public void elementsAreAddedRenamedAndMoved() {
        WorkbookFacade facade = facade();
        assertArrayEquals(new String[] {"Sheet1", "Sheet2", "Sheet3"}, facade.getElementNames());
        assertTrue(facade.renameElement("Sheet1", "Data"));
        // With no workbook and no target sheet the sheet stays in this book and goes after the
        // last sheet, so Data moves from index 0 to 2, and lookup of "data" still finds it.
        facade.moveElements(new String[] {"Data"}, null, null);
        assertEquals(0, facade.indexOfElement("Sheet2"));
        assertEquals(2, facade.indexOfElement("data"));
        // the same sheet is always handed out as the same element.
        assertSame(facade.getElementByName("Data"), facade.getElementAt(2));
    }

    @Test
    public void namesFollowTheSheetOrderAfterMovesAndDeletes() {
        WorkbookFacade facade = facade();
        facade.createElement();
        String[] months = {"Jan", "Feb", "Mar", "Apr"};
        for (int i = 0; i < 4; i++) {
            facade.renameElement("Sheet" + (i + 1), months[i]);
        }
        facade.moveElements(new String[] {"Jan"}, null, null);
        assertArrayEquals(new String[] {"Feb", "Mar", "Apr", "Jan"}, facade.getElementNames());
        facade.deleteElements(new String[] {"Jan", "Mar"});
        assertArrayEquals(new String[] {"Feb", "Apr"}, facade.getElementNames());
        // an empty group groups nothing.
        facade.groupElements(new String[0]);
        // The active sheet ends on Feb, the first of the remaining sheets.
        assertEquals("Feb", facade.getBook().getActiveSheet().getName());
    }

    @Test
    public void anElementShowsItsTextWithPrefixAndSuffix() {
        TableElement element = facade().getElementByName("Sheet2");
        element.setCellText("42");
        element.setPrefix("$");
        element.setSuffix(" net");
        // The prefix and suffix are added only by their own getters; the stored text stays 42.
        assertEquals("42", element.getCellText());
        assertEquals("$42", element.getPrefixedText());
        assertEquals("42 net", element.getSuffixedText());
    }

    @Test
    public void badOrTakenNamesAreRefused() {
        WorkbookFacade facade = facade();
        // Refused: a name with a slash, an empty name, a name another sheet holds, and a source
        // name no sheet holds.
        assertFalse(facade.renameElement("Sheet1", "a/b"));
        assertFalse(facade.renameElement("Sheet1", ""));
        assertFalse(facade.renameElement("Sheet1", "Sheet2"));
        assertFalse(facade.renameElement("Nope", "Other"));
        assertNull(facade.getElementByName("Nope"));
    }

    @Test
    public void protectedStructureKeepsTheSheetsInPlace() {
        WorkbookFacade facade = facade();
        assertTrue(facade.setProtection(false, true, null));
        assertTrue(facade.isProtected());
        // a second protection would overwrite the first.
        assertFalse(facade.setProtection(true, true, null));
        // With the structure protected, pasting Sheet1 adds no sheet.
        facade.pasteElements(new String[] {"Sheet1"}, null, null);
        assertEquals(3, facade.getElementCount());
        // With no password set, the empty string does not unprotect but null does.
        assertFalse(facade.unprotect(""));
        assertTrue(facade.unprotect(null));
        // Once unprotected, pasting Sheet1 before Sheet3 in the same book moves it, so the count
        // stays 3 and the order becomes Sheet2, Sheet1, Sheet3.
        facade.pasteElements(new String[] {"Sheet1"}, null, "Sheet3");
        assertEquals(3, facade.getElementCount());
        assertEquals(0, facade.indexOfElement("Sheet2"));
        assertEquals(1, facade.indexOfElement("Sheet1"));
        assertEquals(2, facade.indexOfElement("Sheet3"));
    }

    @Test
    public void onlyTheRightPasswordUnprotects() {
        WorkbookFacade facade = facade();
        assertTrue(facade.setProtection(true, false, "secret"));
        // A set password must match exactly: null and a different case are both refused and leave
        // the book protected.
        assertFalse(facade.unprotect(null));
        assertFalse(facade.unprotect("Secret"));
        assertTrue(facade.isProtected());
        assertTrue(facade.unprotect("secret"));
        assertFalse(facade.isProtected());
    }

    @Test
    public void elementScaleDropsTheFractionAndUnknownUnderlineStylesChangeNothing() {
        TableElement element = facade().getElementAt(0);
        // The scale is truncated, not rounded: 1.9 is stored as 1.0.
        element.setScale(1.9);
        assertEquals(1.0, element.getScale(), 0.0);
        element.setUnderlineStyle(1);
        // Style 7 changes nothing, so the underline from style 1 stays; style 0 clears it.
        element.setUnderlineStyle(7);
        assertEquals(1, element.getUnderline());
        element.setUnderlineStyle(0);
        assertEquals(0, element.getUnderline());
    }

    @Test
    public void printOptionsKeepTheAreaAndRefuseTooManyPages() {
        WorkbookFacade facade = facade();
        // The options are read back from this table of the book: the first flag at (1, 1) and the
        // parsed area at (1, 10).
        AngleUnit print = facade.getBook().getTable(600010);
        // With page counts 2 and 1 nothing is written; with 1 and 1 the options are stored.
        facade.setPrintOptions(true, 2, 1, "A1:B2", true, false);
        assertNull(print.getObject(1, 1));
        facade.setPrintOptions(true, 1, 1, "A1:B2,D4", true, false);
        assertEquals(Boolean.TRUE, print.getObject(1, 1));
        // "A1:B2,D4" parses into two ranges counted from zero: B gives end column 1 and row 4
        // gives start row 3.
        CellRange[] area = (CellRange[]) print.getObject(1, 10);
        assertEquals(2, area.length);
        assertEquals(1, area[0].getEndColumn());
        assertEquals(3, area[1].getStartRow());
        // Turning the flag off with an empty area stores FALSE and removes the area entry.
        facade.setPrintOptions(false, -1, -1, "", false, true);
        assertEquals(Boolean.FALSE, print.getObject(1, 1));
        assertNull(print.getObject(1, 10));
    }

    @Test
    public void aSheetMovedBeforeItselfStaysInPlace() {
        WorkbookFacade facade = facade();
        facade.moveElements(new String[] {"Sheet2"}, null, "Sheet2");
        assertArrayEquals(new String[] {"Sheet1", "Sheet2", "Sheet3"}, facade.getElementNames());
    }

    @Test
    public void aSheetMovedIntoAnotherWorkbookLeavesThisOne() {
        WorkbookFacade facade = facade();
        AttributeStore other = new AttributeStore(new BarKey("other", null));
        // The other book is registered with the manager so that the name "other" finds it as the
        // move target.
        AttributeStore.getManager().register(other.getDocument());
        facade.moveElements(new String[] {"Sheet1"}, "other", null);
        assertArrayEquals(new String[] {"Sheet2", "Sheet3"}, facade.getElementNames());
        assertEquals(0, other.indexOfName("Sheet1"));
    }
}

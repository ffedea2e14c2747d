/*
 * Drives Print over a new DocumentModel. It runs a print job with two copies and a page list,
 * checks that out-of-range copies, pages data and print item values are refused, and checks that
 * copies are enabled when the document stores no print settings.
 */
package application.workbooks.workbook.print;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import application.exceptions.MacroRunException;
import emo.office.document.DocumentModel;

public class PrintTest {

    @Test
    public void documentPagesGoToThePrinter() {
        Print print = new Print(new DocumentModel());
        print.setCopies(2);
        // The page list uses commas and dash ranges: "1,3-4" means pages 1, 3 and 4.
        print.setPageNumbers("1,3-4");
        print.print();
        assertTrue(print.isPrintSucceed());
        // Both flags have to be set once print() returns.
        assertTrue(print.isNormalFinished());
    }

    @Test
    public void outOfRangeSettingsAreRefused() {
        Print print = new Print(new DocumentModel());
        try {
            // 0 copies is refused, and 3 is refused both as pages data and as print item.
            print.setCopies(0);
            fail();
        } catch (MacroRunException e) {
        }
        try {
            print.setPagesData(3);
            fail();
        } catch (MacroRunException e) {
        }
        try {
            print.setPrintItem(3);
            fail();
        } catch (MacroRunException e) {
        }
    }

    @Test
    public void copiesAreEnabledWhenTheDocumentStoresNoSettings() {
        assertTrue(new Print(new DocumentModel()).isCopiesEnable());
    }
}

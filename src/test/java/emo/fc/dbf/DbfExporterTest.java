/*
 * Exercises DbfExporter by building a one-sheet workbook in memory (a header row of name and qty
 * over two data rows), selecting a block, exporting it to a temporary file and reading the bytes
 * back. The checks cover the dBASE layout: version byte, record count, header and record lengths,
 * the 32-byte field descriptors, the padded records and the end marker. A Swing timer started
 * before each test disposes of every dialog the exporter shows, so export returns instead of
 * waiting for a user. The failing cases check that export returns false and that nothing is
 * written to the file.
 */
package emo.fc.dbf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import emo.common.BarKey;
import emo.common.CellRange;
import emo.ebeans.Theme;
import emo.ss.model.AttributeStore;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.style.CellStyle;
import emo.ss.model.style.StyleRepository;
import emo.ss.model.value.RichText;

public class DbfExporterTest {

    /**
     * Created by closeMessages and stopped by stopClosing; a test that swaps in another timer must
     * stop this one first, and the swapped-in timer is then the one stopped after the test.
     */
    private Timer closer;

    @BeforeClass
    public static void applyTheSkin() {
        Theme.applyLookAndFeel(-1);
    }

    // The exporter tells what it writes in a message box; the box is closed as soon as it shows.
    @Before
    public void closeMessages() {
        // Runs every 50 ms on the event thread for as long as the test lasts, and disposes of any
        // showing JDialog, not only the exporter's.
        closer = new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    w.dispose();
                }
            }
        });
        closer.start();
    }

    @After
    public void stopClosing() {
        closer.stop();
    }

    private static AttributeStore book() {
        AttributeStore book = new AttributeStore(new BarKey("book", null),
                new StyleRepository(new HashMap<Integer, CellStyle>(), new HashMap<Integer, CellStyle>()));
        Sheet sheet = book.addSheet(-1, null);
        // Row 0 holds the column headers; the qty column mixes an Integer and a Double, so the
        // numeric field has to hold both.
        sheet.setCell(0, 0, new Cell("name", -1));
        sheet.setCell(0, 1, new Cell("qty", -1));
        sheet.setCell(1, 0, new Cell("apple", -1));
        sheet.setCell(1, 1, new Cell(Integer.valueOf(3), -1));
        sheet.setCell(2, 0, new Cell("pear", -1));
        sheet.setCell(2, 1, new Cell(Double.valueOf(12.4), -1));
        return book;
    }

    /**
     * Reads an unsigned little-endian 16-bit value; for example, bytes 0x61 and 0x00 at offset 8
     * give 97.
     */
    private static int u16(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
    }

    @Test
    public void selectedRangeIsWrittenAsHeaderFieldsAndRecords() throws Exception {
        AttributeStore book = book();
        // Selects rows 0 to 2 and columns 0 to 1: the header row supplies the field names and the
        // two rows below become records.
        book.getActiveSheet().getSelections().set(0, new CellRange(0, 0, 2, 1));
        File file = File.createTempFile("export", ".dbf");
        file.deleteOnExit();
        assertTrue(new DbfExporter().export(book, file, null));

        byte[] b = Files.readAllBytes(file.toPath());
        assertEquals(0x03, b[0]);
        assertEquals(2, u16(b, 4));
        int headerLength = u16(b, 8);
        int recordLength = u16(b, 10);
        // A 32-byte file header, one 32-byte descriptor for each of the two fields, and the
        // one-byte 0x0D terminator make 97.
        assertEquals(32 * 3 + 1, headerLength);
        // One deletion-flag byte followed by the 9-byte text field and the 9-byte numeric field.
        assertEquals(1 + 9 + 9, recordLength);
        assertEquals("NAME", new String(b, 32, 4, "ISO-8859-1"));
        assertEquals('C', b[32 + 11]);
        // In each descriptor the name starts at byte 0, the type letter is at byte 11 and the
        // field width at byte 16.
        assertEquals(9, b[32 + 16]);
        assertEquals("QTY", new String(b, 64, 3, "ISO-8859-1"));
        assertEquals('N', b[64 + 11]);
        assertEquals(0x0D, b[96]);
        // a blank deletion flag, text left in its field, numbers right; 12.4 is rounded below the
        // first data row.
        assertEquals(" apple    " + "        3", new String(b, headerLength, recordLength, "ISO-8859-1"));
        assertEquals(" pear     " + "       12", new String(b, headerLength + recordLength, recordLength, "ISO-8859-1"));
        // The 0x1A end marker follows the last record at 97 + 2 * 19 = 135, which makes the file
        // 136 bytes long.
        assertEquals(0x1A, b[headerLength + 2 * recordLength]);
        assertEquals(headerLength + 2 * recordLength + 1, b.length);
    }

    @Test
    public void aNumberAboveAMillionOnALaterRowIsWritten() throws Exception {
        AttributeStore book = book();
        book.getActiveSheet().setCell(2, 1, new Cell(Integer.valueOf(2500000), -1));
        book.getActiveSheet().getSelections().set(0, new CellRange(0, 0, 2, 1));
        File file = File.createTempFile("million", ".dbf");
        file.deleteOnExit();
        assertTrue(new DbfExporter().export(book, file, null));

        byte[] b = Files.readAllBytes(file.toPath());
        int headerLength = u16(b, 8);
        // The second record starts 19 bytes after the header; the 7-digit value is right-aligned
        // in the same 9-byte numeric field.
        assertEquals(" pear     " + "  2500000", new String(b, headerLength + 19, 19, "ISO-8859-1"));
    }

    @Test
    public void aTextColumnIsAsWideAsItsLongestString() throws Exception {
        AttributeStore book = book();
        book.getActiveSheet().setCell(2, 0, new Cell("pear and quince tart", -1));
        book.getActiveSheet().getSelections().set(0, new CellRange(0, 0, 2, 1));
        File file = File.createTempFile("text", ".dbf");
        file.deleteOnExit();
        assertTrue(new DbfExporter().export(book, file, null));

        byte[] b = Files.readAllBytes(file.toPath());
        int headerLength = u16(b, 8);
        // The 20-character string widens the text field to 20, so a record is 1 + 20 + 9 = 30
        // bytes and the second one starts 30 bytes after the header.
        assertEquals(20, b[32 + 16]);
        assertEquals(" pear and quince tart" + "       12", new String(b, headerLength + 30, 30, "ISO-8859-1"));
    }

    @Test
    public void richTextLongerThanItsFieldIsCutAndTheRecordsStayInPlace() throws Exception {
        AttributeStore book = book();
        book.getActiveSheet().setCell(1, 0, new Cell(new RichText("applesauce cake"), -1));
        book.getActiveSheet().getSelections().set(0, new CellRange(0, 0, 2, 1));
        File file = File.createTempFile("rich", ".dbf");
        file.deleteOnExit();
        assertTrue(new DbfExporter().export(book, file, null));

        byte[] b = Files.readAllBytes(file.toPath());
        int headerLength = u16(b, 8);
        // The 15-character rich text is cut to 9 characters, so the text field stays 9 wide; the
        // 29 bytes read here are the first 19-byte record plus the first 10 bytes of the second
        // record.
        assertEquals(" applesauc" + "        3" + " pear     ", new String(b, headerLength, 29, "ISO-8859-1"));
        assertEquals(headerLength + 2 * 19 + 1, b.length);
    }

    @Test
    public void anUntouchedSheetExportsTheBlockAtItsActiveCellA1() throws Exception {
        AttributeStore book = new AttributeStore(new BarKey("book", null),
                new StyleRepository(new HashMap<Integer, CellStyle>(), new HashMap<Integer, CellStyle>()));
        Sheet sheet = book.addSheet(-1, null);
        sheet.setCell(0, 0, new Cell("city", -1));
        sheet.setCell(1, 0, new Cell("Lyon", -1));
        File file = File.createTempFile("untouched", ".dbf");
        file.deleteOnExit();
        // No selection is set on this sheet, yet one record and one field are expected: a 65-byte
        // header (32 + 32 + 1) and a 10-byte record.
        assertTrue(new DbfExporter().export(book, file, null));

        byte[] b = Files.readAllBytes(file.toPath());
        assertEquals(1, u16(b, 4));
        int headerLength = u16(b, 8);
        assertEquals(32 * 2 + 1, headerLength);
        assertEquals("CITY", new String(b, 32, 4, "ISO-8859-1"));
        assertEquals(" Lyon     ", new String(b, headerLength, 10, "ISO-8859-1"));
        assertEquals(headerLength + 10 + 1, b.length);
    }

    /**
     * Depth-first search through nested containers for the first button whose text matches
     * exactly; returns null when none matches.
     */
    private static JButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) {
                return (JButton) child;
            }
            JButton b = child instanceof Container ? button((Container) child, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void cancellingTheWarningOfABookOfSheetsExportsNothing() throws Exception {
        AttributeStore book = book();
        book.addSheet(-1, null);
        book.getActiveSheet().getSelections().set(0, new CellRange(0, 0, 2, 1));
        // the user answers the warning that only the active sheet is written with Cancel
        closer.stop();
        closer = new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // The Cancel text comes from the look-and-feel defaults for the dialog's
                    // locale; a dialog without that button is disposed instead.
                    JButton cancel = button(w, UIManager.getString("OptionPane.cancelButtonText", w.getLocale()));
                    if (cancel != null) {
                        cancel.doClick();
                    } else {
                        w.dispose();
                    }
                }
            }
        });
        closer.start();
        File file = File.createTempFile("sheets", ".dbf");
        file.deleteOnExit();
        assertFalse(new DbfExporter().export(book, file, null));
        // createTempFile leaves an empty file, so a length of 0 means the cancelled export wrote
        // nothing into it.
        assertEquals(0, file.length());
    }

    @Test
    public void oneEmptyCellWithNoNeighbourIsNotExported() throws Exception {
        AttributeStore book = book();
        Sheet sheet = book.addSheet(-1, null);
        book.setActiveIndex(1);
        sheet.setCell(5, 5, new Cell("far", -1));
        sheet.getSelections().set(0, new CellRange(0, 0, 0, 0));
        File file = File.createTempFile("empty", ".dbf");
        file.deleteOnExit();
        // The second sheet is made active, and its selected cell A1 is empty and far from the
        // value at F6.
        assertFalse(new DbfExporter().export(book, file, null));
        assertEquals(0, file.length());
    }

    @Test
    public void oneEmptyCellAwayFromTheDataIsNotExported() throws Exception {
        AttributeStore book = book();
        // A1 holds a value; the selected cell F11 is empty and has no filled neighbour
        book.getActiveSheet().getSelections().set(0, new CellRange(10, 5, 10, 5));
        // The file sits in a new directory and is not created beforehand, so its absence
        // afterwards shows that the export created nothing.
        File file = new File(Files.createTempDirectory("dbf").toFile(), "far.dbf");
        file.getParentFile().deleteOnExit();
        assertFalse(new DbfExporter().export(book, file, null));
        assertFalse(file.exists());
    }

    @Test
    public void aDiscreteSelectionIsNotExported() throws Exception {
        AttributeStore book = book();
        book.getActiveSheet().getSelections().set(0, new CellRange(0, 0, 0, 0));
        book.getActiveSheet().getSelections().add(new CellRange(2, 1, 2, 1));
        File file = File.createTempFile("two", ".dbf");
        file.deleteOnExit();
        // Two separate ranges are selected, and the export is expected to refuse them.
        assertFalse(new DbfExporter().export(book, file, null));
    }
}

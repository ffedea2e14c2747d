package emo.table.ops;

import static org.junit.Assert.assertEquals;

import emo.text.control.DocumentContext;

import org.junit.Test;

/**
 * The table API on a text view: text is inserted at the selection and read back, a selection
 * moved past the end of its row (a line) stops at the row's end, one moved back past the row's
 * start stops at its start, a row is deleted whole (the last with the line break before it, as are
 * rows deleted up to the last), and an empty text has no last position.
 */
public class TableControllerTest {

	private DocumentContext view(String text) {
		DocumentContext view = new DocumentContext();
		// The null attribute set is passed as is; the view then holds exactly the given text from
		// position 0.
		view.insertString(0L, text, null);
		return view;
	}

	@Test
	public void insertedTextGoesToTheSelectionAndReadsBack() {
		DocumentContext view = view("abc");
		TableController table = new TableController(view);
		table.moveCaretTo(1L);
		table.insertText("X");
		assertEquals("aXbc", table.getCellText(0));
		// 4 is the length of "aXbc", the end of the first part, not the caret, which the insert
		// left at 2.
		assertEquals(4L, table.getColumnOffset(0));
	}

	@Test
	public void selectionPastTheRowEndStopsThere() {
		DocumentContext view = view("abcdef");
		TableController table = new TableController(view);
		// Moving 100 forward from 2 would reach 102; it stops at 6, the end of "abcdef", and the
		// selection keeps 2 as its start.
		table.moveSelection(2L, 100L, true);
		assertEquals(6L, table.getCaretPosition());
		assertEquals(2L, view.getCaret().getSelectionStart());
	}

	@Test
	public void selectionBackPastTheRowStartStopsThere() {
		DocumentContext view = view("abcdef");
		TableController table = new TableController(view);
		// Moving 10 back from 4 would reach -6; it stops at 0.
		table.moveSelection(4L, 10L, false);
		assertEquals(0L, table.getCaretPosition());
	}

	@Test
	public void aSelectionStopsAtTheEndOfItsLineAndARowIsDeletedWhole() {
		DocumentContext view = view("one\ntwo\nthree");
		TableController table = new TableController(view);
		assertEquals(3, table.getRowCount());
		// The row "two\n" spans 4 to 8; moving 100 forward from 5 stops at 8, after its line
		// break, so 5 to 8 selects "wo\n".
		table.moveSelection(5L, 100L, true);
		assertEquals(8L, table.getCaretPosition());
		assertEquals("wo\n", table.getSelectedText());
		// Row 1 goes with its own line break, so "one\n" and "three" join.
		table.deleteRow(1);
		assertEquals("one\nthree", table.getCellText(0));
		// the text is all in its first part; the others are empty
		assertEquals(-1L, table.getCellEnd(1));
	}

	@Test
	public void theLastRowIsDeletedWithTheLineBreakBeforeIt() {
		TableController table = new TableController(view("one\ntwo\nthree"));
		// The last row has no break of its own, so "\nthree" goes and no trailing break is left.
		table.deleteRow(2);
		assertEquals("one\ntwo", table.getCellText(0));
		assertEquals(2, table.getRowCount());
	}

	@Test
	public void rowsToTheLastAreDeletedWithTheLineBreakBeforeThem() {
		TableController table = new TableController(view("a\t1.00\nb\t2.00\nc\t3.00\nd\t4.50"));
		// Rows 2 and 3 are the last two, so the break after "2.00" goes with them.
		table.deleteRange(2, 3);
		assertEquals("a\t1.00\nb\t2.00", table.getCellText(0));
		assertEquals(2, table.getRowCount());
	}

	@Test
	public void emptyTextHasNoLastPosition() {
		TableController table = new TableController(view(""));
		assertEquals(-1L, table.getCellEnd(0));
	}
}

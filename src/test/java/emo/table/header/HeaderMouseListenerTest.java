/*
 * Builds a five-column sheet table on the event thread for each test and drives
 * HeaderMouseListener by calling its mouse methods directly with synthetic events. Each test then
 * reads the table back to check row order, selection, column width or renderer output. The static
 * SheetView.docState and SheetView.items are set before a click, and every test calls build()
 * first.
 */
package emo.table.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import emo.ebeans.Theme;
import emo.table.header.column.HeaderColumn;

import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * The sheet table's header: a click on a column sorts the rows by it, first ascending then
 * descending, and the selected row stays selected; while editing, the author and date columns do not sort;
 * a double click on a column border fits the column to its widest text; an empty frozen cell is
 * drawn with the default icon and no text.
 */
public class HeaderMouseListenerTest {

	static {
		new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false);
	}

	private JTable table;
	private HeaderMouseListener listener;

	/**
	 * Rows are added out of order (b, c, a) so that any sort visibly reorders column 0. Row 0 is
	 * selected last, so the selected value is "b". All Swing objects are made inside
	 * invokeAndWait, on the event thread, and exist before the test goes on.
	 */
	private void build() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SheetTableModel model = new SheetTableModel();
				model.setColumnIdentifiers(new Object[] {"名称", "作者", "日期", "类型", "大小"});
				model.addRow(new Object[] {"b", "y", "2", "t", "1"});
				model.addRow(new Object[] {"c", "x", "1", "t", "1"});
				model.addRow(new Object[] {"a", "z", "3", "t", "1"});
				table = new JTable(model);
				// Sizing the table and header and laying them out lets getHeaderRect return real
				// column bounds for click() to aim at.
				table.setSize(500, 100);
				JTableHeader header = table.getTableHeader();
				header.setSize(500, 20);
				table.doLayout();
				HeaderColumn[] columns = new HeaderColumn[5];
				for (int i = 0; i < 5; i++)
					columns[i] = new HeaderColumn();
				listener = new HeaderMouseListener(new SheetView(table), header, columns[0]);
				listener.setColumnHeaders(columns);
				table.changeSelection(0, 0, false, false);
			}
		});
	}

	/**
	 * Aims at the middle of the column's header rectangle, at y 5 inside the 20-pixel header; for
	 * example, a 100-pixel column 0 is hit at x 50. Press and release run in one event-thread task
	 * and go straight to the listener.
	 */
	private void click(final int column) throws Exception {
		final JTableHeader header = table.getTableHeader();
		Rectangle r = header.getHeaderRect(column);
		final int x = r.x + r.width / 2;
		final MouseEvent press = new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, x, 5, 1,
				false);
		final MouseEvent release = new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, x, 5,
				1, false);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				listener.mousePressed(press);
				listener.mouseReleased(release);
			}
		});
	}

	/**
	 * Joins the column's values from top to bottom; for the freshly built column 0 this gives
	 * "bca".
	 */
	private String column(int c) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < table.getRowCount(); i++)
			b.append(table.getValueAt(i, c));
		return b.toString();
	}

	@Test
	public void clickSortsAscendingThenDescendingKeepingTheSelection() throws Exception {
		build();
		SheetView.docState = new DocumentState();
		SheetView.items = new String[] {"x"};
		click(0);
		assertEquals("abc", column(0));
		// The selection followed "b" from row 0 to row 1.
		assertEquals("b", table.getValueAt(table.getSelectedRow(), 0));
		click(0);
		assertEquals("cba", column(0));
		assertEquals("b", table.getValueAt(table.getSelectedRow(), 0));
	}

	@Test
	public void doubleClickOnABorderFitsAColumnWithAnEmptyLaterCell() throws Exception {
		build();
		final int[] width = new int[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				table.getModel().setValueAt(null, 2, 0);
				JTableHeader header = table.getTableHeader();
				// The header shows the resize cursor, as when the pointer rests on a column
				// border, before the double click arrives.
				header.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
				Rectangle r = header.getHeaderRect(0);
				listener.mouseClicked(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK,
						r.x + r.width / 2, 5, 2, false));
				FontMetrics font = table.getFontMetrics(Theme.FONT);
				// The expected width is the wider of "b" and "c" in Theme.FONT plus 25; for
				// example, widths 7 and 6 give 32. The null put in row 2 must not stop the fit.
				width[0] = Math.max(font.stringWidth("b"), font.stringWidth("c")) + 25;
				width[1] = table.getColumnModel().getColumn(0).getPreferredWidth();
			}
		});
		assertEquals(width[0], width[1]);
	}

	@Test
	public void anEmptyFrozenCellAfterAnotherShowsNoTextAndTheDefaultIcon() throws Exception {
		build();
		final Icon icon = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
		final Object[] shown = new Object[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				table.getModel().setValueAt(null, 1, 0);
				// the first two rows are frozen; the document is edited, category 0
				HeaderIconRenderer renderer = new HeaderIconRenderer(null, icon, 2, new DocumentState());
				// Rendering a filled row and then the empty one on the same renderer checks that
				// the second call replaces the text and icon left by the first.
				renderer.getTableCellRendererComponent(table, "b", false, false, 0, 0);
				renderer.getTableCellRendererComponent(table, null, false, false, 1, 0);
				shown[0] = renderer.getText();
				shown[1] = renderer.getIcon();
			}
		});
		assertNull(shown[0]);
		assertSame(icon, shown[1]);
	}

	@Test
	public void authorColumnDoesNotSortWhileEditing() throws Exception {
		build();
		SheetView.docState = new DocumentState();
		SheetView.docState.editMode = true;
		SheetView.items = new String[] {"x"};
		click(1);
		// Column 1 keeps its built order y, x, z.
		assertEquals("yxz", column(1));
		click(0);
		assertEquals("abc", column(0));
	}
}

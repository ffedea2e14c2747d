/*
 * Tracks which header column is armed and pressed on mouse press. On release it sorts the pressed
 * column and then restores the row selection. Mouse motion moves the rollover highlight across
 * columnHeaders. setColumnHeaders must run before any press, enter or move event, because those
 * handlers index columnHeaders by view column. The column armed at press is kept in currentColumn
 * for the release and exit handlers.
 */
package emo.table.header;

import emo.ebeans.Theme;
import emo.table.header.column.HeaderColumn;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Handles header clicks for sorting and rollover, and double-clicks on a column border to auto-fit
 * the width. The resize cursor, Cursor.E_RESIZE_CURSOR, marks the resize state.
 */
public class HeaderMouseListener extends MouseAdapter implements
		MouseMotionListener {

	/**
	 * Refreshed from the header's cursor on each release or click to tell resize gestures apart
	 * from sort clicks.
	 */
	private int cursorType;
	private JTableHeader header;
	
	/**
	 * Starts as the constructor argument and is replaced by the column under the mouse on each
	 * accepted press.
	 */
	public HeaderColumn currentColumn;
	public HeaderColumn[] columnHeaders;
	// 表格组件
	private TableCellRenderer cellRenderer;
	private Component rendererComponent;
	// SheetTableModel
	private SheetTableModel sheetModel;
	// SheetView
	private SheetView sheetView;
	// 鼠标点击的位置
	private Point pressPoint;

	public HeaderMouseListener(SheetView sheetView, JTableHeader header,
			HeaderColumn currentColumn) {
		this.sheetView = sheetView;
		this.header = header;
		this.currentColumn = currentColumn;
		// Registers for motion events so mouseMoved can update the rollover state.
		header.addMouseMotionListener(this);
	}
	
	public void setColumnHeaders(HeaderColumn[] columnHeaders) {
		this.columnHeaders = columnHeaders;
		header.addMouseMotionListener(this);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// The column is disarmed and unpressed on every release, including the end of a resize.
		currentColumn.getModel().setArmed(false);
		currentColumn.getModel().setPressed(false);
		cursorType = header.getCursor().getType();
		if (cursorType != Cursor.E_RESIZE_CURSOR) {
			// pressPoint is null when the press hit the resize cursor or was not a plain button-1
			// press. In that case the release point is used instead.
			if (pressPoint == null) {
				pressPoint = e.getPoint();
			}
			Point p = pressPoint;
			// The column is taken from the press point, so a drag before release still sorts the
			// column that was pressed.
			int column = header.columnAtPoint(p);
			if (column < 0)
				return;
			sheetModel = (SheetTableModel) header.getTable().getModel();
			// 获取选定单元格
			int row = sheetView.getSelectedRow();
			// The selected row's column-0 value is captured before sorting so the same row can be
			// found again afterwards. The cast requires column-0 values to be Strings.
			String select = (String) sheetModel.getValueAt(row, 0);
			// 列转换成model列
			int modelColumn = header.getTable().convertColumnIndexToModel(column);
			// 清除箭头
			currentColumn.setArrowColumn(-1);
			if (column < 4 && e.getPoint().x >= 0 && e.getPoint().y >= 0) {
				// Only view columns 0 to 3 sort, and only when the release point has non-negative
				// coordinates. Sorting is skipped for model column 1 or 2 in edit mode, and for
				// model column 1 or 3 when SheetView.items is null or empty.
				boolean ascending = sheetModel.isAscending(modelColumn);
				// 判断是否编辑状态
				if (!((modelColumn == 1 || modelColumn == 2) && SheetView.docState
						.editMode)
						&& !((modelColumn == 1 || modelColumn == 3) && (SheetView.items == null || SheetView.items.length == 0))) {
					// 排序操作
					sheetModel.sort(modelColumn, ascending,
							sheetModel.isAscending(modelColumn));
				}
			}
			// findRow gives the captured row's index after the sort, and the selection moves to
			// column 0 of that row.
			int index = sheetView
					.findRow(select);
			sheetView.table.changeSelection(index, 0, false, false);
			header.repaint();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		int column = header.columnAtPoint(e.getPoint());
		if (column >= 0) {
			columnHeaders[column].getModel().setRollover(true);
		}
		header.repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// The exit point is usually outside every column, so the -1 result clears rollover on the
		// column last pressed.
		int column = header.columnAtPoint(e.getPoint());
		if (column >= 0) {
			columnHeaders[column].getModel().setRollover(false);
		}else {
			currentColumn.getModel().setRollover(false);
		}
		header.repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		pressPoint = null;
		if(header.getCursor().getType() == Cursor.E_RESIZE_CURSOR) {
			return;
		}
		// Exact equality means a held Shift or Ctrl, or any other button, fails this test. Nothing
		// is armed then and pressPoint stays null.
		if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
			pressPoint = e.getPoint();
			int column = header.columnAtPoint(e.getPoint());
			if (column >= 0) {
				currentColumn = columnHeaders[column];
				currentColumn.getModel().setArmed(true);
				// The arrow and pressed column are stored as view indices.
				currentColumn.setArrowColumn(column);
				currentColumn.setPressedColumn(column);
			}
			header.repaint();
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		cursorType = header.getCursor().getType();
		int r_count = header.getTable().getRowCount();// 获取表格总行数
		sheetModel = (SheetTableModel) header.getTable().getModel();
		// 双击填充以本列自动调整列宽
		if (e.getClickCount() == 2 && cursorType == Cursor.E_RESIZE_CURSOR) {
			Point p = new Point(e.getPoint().x,
					e.getPoint().y);
			// 获取按下点是几列
			int column = header.columnAtPoint(p);
			TableColumn tcol = header.getTable().getColumnModel()
					.getColumn(column);
			// Column 4 is never auto-fitted.
			if (column == 4) {
				return;
			}
			FontMetrics font = null;
			String[] cons = new String[r_count];
			rendererComponent = null;
			// The renderer runs for every row, but only the last component supplies the font
			// metrics. With zero rows it stays null, so the width is left unchanged and
			// maxStringWidth is never called with an empty array.
			for (int i = 0; i < r_count; i++) {
				cellRenderer = header.getTable()
						.getCellRenderer(i, column);
				rendererComponent = cellRenderer
						.getTableCellRendererComponent(
								header.getTable(), header.getTable()
										.getValueAt(i, column), false, false, i,
								column);
				cons[i] = (String) sheetModel.getValueAt(i, column);
			}
			if (rendererComponent != null) {
				font = rendererComponent.getFontMetrics(Theme.FONT);
				// The widest string plus 25 pixels of padding. For example, a widest text of 120
				// pixels sets a width of 145.
				tcol.setPreferredWidth(maxStringWidth(cons, font) + 25);
			}
		}
		header.repaint();
	}

	/**
	 * A null first entry returns 0 at once. A later null entry is skipped.
	 */
	private int maxStringWidth(String[] cons, FontMetrics font) {
		String widest = cons[0];
		if (widest == null) {
			return 0;
		}
		// The scan runs from the last entry to the first, and only a strictly wider string
		// replaces the current one. For example, widths 30, 50 and 50 return 50.
		for (int j = cons.length - 1; j >= 0; j--) {
			if (cons[j] != null && font.stringWidth(widest) < font
					.stringWidth(cons[j])) {
				widest = cons[j];
			}
		}
		return font.stringWidth(widest);
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
		int column = header.columnAtPoint(e.getPoint());
		// Exactly one header is set to rollover. A column of -1 clears all of them.
		for (int i = 0; i < columnHeaders.length; i++) {
			if (i == column) {
				columnHeaders[i].getModel().setRollover(true);
			} else {
				columnHeaders[i].getModel().setRollover(false);
			}
		}
		header.repaint();
	}

}

package emo.table.header;

import javax.swing.JTable;

/**
 * The table of sheets under a sortable header; rows are found by the text of their first
 * column.
 */
public class SheetView {

	public static DocumentState docState;

	public static String[] items;

	public JTable table;

	public SheetView(JTable table) {
		this.table = table;
	}

	public int getSelectedRow() {
		return table.getSelectedRow();
	}

	public int findRow(String text) {
		for (int i = 0; i < table.getRowCount(); i++) {
			// Exact, case-sensitive equals on the first column's value. Null text never matches,
			// so the result is -1.
			if (text != null && text.equals(table.getValueAt(i, 0))) {
				return i;
			}
		}
		return -1;
	}
}

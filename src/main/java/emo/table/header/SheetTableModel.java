package emo.table.header;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of the sheet table, sortable by one column; each column remembers the direction its
 * next sort takes (ascending first).
 */
public class SheetTableModel extends DefaultTableModel {

	private Map<Integer, Boolean> ascending = new HashMap<Integer, Boolean>();

	public boolean isAscending(int column) {
		Boolean b = ascending.get(column);
		// A column never sorted counts as ascending.
		return b == null || b.booleanValue();
	}

	/**
	 * Sorts the rows by the text of column, ascending or descending; the column's next sort then
	 * runs the other way from wasAscending.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void sort(final int column, final boolean asc, boolean wasAscending) {
		Collections.sort((Vector) dataVector, new Comparator<Vector>() {
			public int compare(Vector a, Vector b) {
				// Null cells sort as empty text. The comparison is String order, so case counts.
				String s1 = a.get(column) == null ? "" : a.get(column).toString();
				String s2 = b.get(column) == null ? "" : b.get(column).toString();
				return asc ? s1.compareTo(s2) : s2.compareTo(s1);
			}
		});
		// The next direction comes from wasAscending, not asc: sort(c, true, true) leaves column c
		// descending next.
		ascending.put(column, !wasAscending);
		// Tells the table that every row may have moved.
		fireTableDataChanged();
	}
}

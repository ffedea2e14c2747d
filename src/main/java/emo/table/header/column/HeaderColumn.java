package emo.table.header.column;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A column header drawn as a button: its model carries rollover, armed and pressed; it knows
 * which column shows the sort arrow and which one is pressed.
 */
public class HeaderColumn extends JButton implements TableCellRenderer {

	private int arrowColumn = -1;

	private int pressedColumn = -1;

	public void setArrowColumn(int column) {
		arrowColumn = column;
	}

	public void setPressedColumn(int column) {
		pressedColumn = column;
	}

	/**
	 * One button draws every header cell, so each call resets the text, pressed and selected state
	 * for its column.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		setText(value == null ? "" : value.toString());
		// Shows pressed only while the model is also armed, that is, while the mouse is still over
		// it.
		getModel().setPressed(column == pressedColumn && getModel().isArmed());
		// -1, the starting value, matches no column.
		setSelected(column == arrowColumn);
		return this;
	}
}

package emo.headerfooter;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The replacement-table page of the auto-correct dialog: a field for the entry and the table of
 * entries below it.
 */
public class Tables extends JPanel {
    public JTextField tableField = new JTextField();
    private final Table table = new Table(0, 2);

    /** The entry table: a table of the given rows and columns. */
    public static class Table extends JTable {
        public Table(int rows, int columns) {
            super(rows, columns);
        }
    }

    public Tables(Object owner, int type) {
        super(new BorderLayout());
        add(tableField, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** The entry in the field. */
    public String getSelectedText() {
        return tableField.getText();
    }

    /** Ends any edit still open in the table. */
    public void applyTables() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

}

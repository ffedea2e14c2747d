package emo.headerfooter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import emo.system.config.autocorrect.AutoCorrectData;

/**
 * The replacement-table page of the auto-correct dialog: the word as typed, what replaces it, and
 * the table of the lexicon's entries below them. Adding and deleting change the shown table; the
 * lexicon changes only when the dialog is confirmed.
 */
public class Tables extends JPanel implements ActionListener {
    public JTextField tableField = new JTextField();
    private final JTextField replaceField = new JTextField();
    private final Table table = new Table(0, 2);
    /**
     * The cast holds because JTable(int, int) builds a DefaultTableModel.
     */
    private final DefaultTableModel rows = (DefaultTableModel) table.getModel();
    private final JButton addButton = new JButton("添加");
    private final JButton deleteButton = new JButton("删除");

    /** The entry table: a table of the given rows and columns. */
    public static class Table extends JTable {
        public Table(int rows, int columns) {
            super(rows, columns);
        }

        // no code stands at row -1, the row that RowSearch.findRow gives for a code before them all
        public Object getValueAt(int row, int column) {
            // The "" is returned for every column of a negative row.
            return row < 0 ? "" : super.getValueAt(row, column);
        }
    }

    public Tables(Object owner, int type) {
        super(null);
        // Column 0 holds the word as typed; column 1 holds its replacement.
        rows.setColumnIdentifiers(new Object[] { "替换", "替换为" });
        // copies of the rows, so that an edit in the table reaches the lexicon only on OK
        Vector lexicon = AutoCorrectData.getLexicon();
        for (int i = 0; i < lexicon.size(); i++) {
            // Each lexicon entry must be a Vector, or the cast throws.
            rows.addRow(new Vector((Vector) lexicon.get(i)));
        }
        addButton.addActionListener(this);
        deleteButton.addActionListener(this);
        add(new JLabel("替换:")).setBounds(8, 6, 120, 18);
        add(tableField).setBounds(8, 26, 120, 22);
        add(new JLabel("替换为:")).setBounds(136, 6, 244, 18);
        add(replaceField).setBounds(136, 26, 244, 22);
        add(new JScrollPane(table)).setBounds(8, 56, 372, 256);
        add(addButton).setBounds(220, 319, 76, 22);
        add(deleteButton).setBounds(304, 319, 76, 22);
    }

    /** The entry in the field. */
    public String getSelectedText() {
        return tableField.getText();
    }

    /**
     * Add puts the two fields in the table, in place of the row of the same word; Delete drops the
     * selected row.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == addButton) {
            // Only the word is trimmed; the replacement is taken as typed.
            String typed = tableField.getText().trim();
            if (typed.length() == 0) {
                return;
            }
            for (int i = 0; i < rows.getRowCount(); i++) {
                // The match is exact and case-sensitive, and only the first row that matches is
                // updated.
                if (typed.equals(rows.getValueAt(i, 0))) {
                    rows.setValueAt(replaceField.getText(), i, 1);
                    return;
                }
            }
            rows.addRow(new Object[] { typed, replaceField.getText() });
        } else if (e.getSource() == deleteButton && table.getSelectedRow() >= 0) {
            rows.removeRow(table.getSelectedRow());
        }
    }

    /** Ends any edit still open in the table and stores the shown rows as the lexicon. */
    public void applyTables() {
        if (table.isEditing()) {
            // Stopping the edit commits the value in an open cell, which would otherwise not be
            // stored.
            table.getCellEditor().stopCellEditing();
        }
        // The lexicon is refilled in table order. Every cell must be a String, or the casts throw.
        AutoCorrectData.getLexicon().clear();
        for (int i = 0; i < rows.getRowCount(); i++) {
            AutoCorrectData.addLexiconEntry((String) rows.getValueAt(i, 0), (String) rows.getValueAt(i, 1));
        }
    }

}
